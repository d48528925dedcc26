package com.velvevio.gpsparcela;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class NtripClientService {

    // Debugging
    private static final String TAG = "NtripClientService";

    // IP Address of remote devices.  Stored as Strings to store in Profile or preferrences.
    String nAddress;
    // Port of remote server devices.
    int nPort;
    // NTRIP Mount-name on remote NTRIP server.
    String nMountpoint;
    // NTRIP Username on remote NTRIP server device.
    String nUsername;
    // NTRIP Password on remote NTRIP server device.
    String nPassword;

    // Socket Connection Timeout value (in ms).
    int nTimeout = 10000;

    // Member fields
    private ConnectThread mConnectThread;
    private TimerTask myServiceTimerTask;
    private Timer timer;

    public NtripClientService(String nAddress, int nPort, String nMountpoint, String nUsername, String nPassword) {
        this.nAddress = nAddress;
        this.nPort = nPort;
        this.nMountpoint = nMountpoint;
        this.nUsername = nUsername;
        this.nPassword = nPassword;
    }

    public void startClient() {

        // Cancel the thread that is currently running -> shouldn't be any
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        MainActivity.gnNtripState = 0; // initial state for com
        // Start the thread
        mConnectThread = new ConnectThread();
        mConnectThread.start();

        StartNtripServiceTimer();

    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param msg The message to write
     * @see ConnectThread#write(String)
     */
    public void writeMessage(String msg) {

        if (mConnectThread != null)
            mConnectThread.write(msg);
    }

    public void closeClient() {

        MainActivity.gnCloseNtripClientCmd = false;

        if (mConnectThread != null)
            mConnectThread.cancel();

    }

    /**
     * This thread runs during a connection with a remote device.
     */
    private class ConnectThread extends Thread {
        private Socket mmSocket;
        InputStream mmInStream;
        OutputStream mmOutStream;
        byte[] buffer;

        public ConnectThread() {
            // Made here, not in run(), so cancel() has a socket to close even before run() starts.
            mmSocket = new Socket();
        }

        public void run() {

            buffer = new byte[1024];

            MainActivity.gnNtripClientStatus=2;

            try {


                InetSocketAddress socketAddress = new InetSocketAddress(nAddress, nPort);
                mmSocket.connect(socketAddress, nTimeout);

                boolean connected = mmSocket.isConnected();
                MainActivity.gnNtripClientStatus=1;
                MainActivity.prevgnNtripClientConnected = MainActivity.gnNtripClientConnected;
                MainActivity.gnNtripClientConnected = true;

                MainActivity.gnNtripClientConnectionStartDateTime = Calendar.getInstance();

                // open streams
                mmInStream = mmSocket.getInputStream();
                mmOutStream = mmSocket.getOutputStream();

                String http;
                http = "GET /" + nMountpoint + " HTTP/1.0\r\n";
                http += "User-Agent: NTRIP VanisHrNtripClient\r\n";
                http += "Accept: */*\r\n";
                http += "Connection: close\r\n";

                // Check if username has been specified
                if (nUsername.length() > 0) {
                    // Send credentials to caster/server
                    http += "Authorization: Basic " + ToBase64(nUsername + ":" + nPassword);
                    http += "\r\n";
                }

                http += "\r\n";

                // Send http-like header to caster/server as plain bytes
                mmOutStream.write(http.getBytes());

            } catch (IOException e) {
                try {
                    mmSocket.close();
                    MainActivity.gnNtripClientStatus =3;
                    MainActivity.gnNtripClientConnected = false;
                    MainActivity.prevgnNtripClientConnected = false;
                    MainActivity.gnNtripClientConnectionAccepted = false;
                } catch (IOException e2) {
                }

                MainActivity.gnNtripClientStatus = 4;
                MainActivity.gnNtripClientConnected = false;
                MainActivity.prevgnNtripClientConnected = false;
                MainActivity.gnNtripClientConnectionAccepted = false;

                synchronized (NtripClientService.this) {
                    if (mConnectThread == this) mConnectThread = null;
                }
                return;
            }

            int bytes=0;

            while (true) {
                try {
                    // Read from the InputStream
                    bytes = mmInStream.read(buffer);

                    // end of stream
                    if (bytes == -1) break;

                    MainActivity.gnNtripMsgReceivedString = new String(buffer, 0, bytes);
                    MainActivity.gnNewRTCMmsgArrived=false;
                    MainActivity.gnNtripMsgReceivedBytes = null;
                    MainActivity.gnNtripMsgReceivedBytes = Arrays.copyOfRange(buffer, 0, bytes);

                    ParseNtripMessage();
                    if (MainActivity.gnParseNtripErr) {
                        invalid();
                        break;
                    }

                } catch (IOException e) {

                    break;
                }
            }
            // The caster ended the stream or a read failed: this connection's socket is closed.
            try {
                mmSocket.close();
            } catch (IOException e) {
            }

            synchronized (NtripClientService.this) {
                if (mConnectThread == this) mConnectThread = null;
            }

        }

        // Function to Base64 NTRIP data for authentication of NTRIP server credentials
        // Parameter is format username:password
        private String ToBase64( String credentials ) {
            return Base64.encodeToString( credentials.getBytes(), Base64.NO_WRAP );
        }

        /* Shut down the connection */
        public void cancel() {
            try {
                mmSocket.close();
                MainActivity.gnNtripClientStatus =3;
                MainActivity.gnNtripClientConnected = false;
                MainActivity.prevgnNtripClientConnected = false;
                MainActivity.gnNtripClientConnectionAccepted = false;
            } catch (IOException e) {
            }
        }

        public void invalid() {
            try {
                mmSocket.close();
                MainActivity.gnNtripClientStatus =5;
                MainActivity.gnNtripClientConnected = false;
                MainActivity.prevgnNtripClientConnected = false;
                MainActivity.gnNtripClientConnectionAccepted = false;
            } catch (IOException e) {
            }
        }

        public void write(String outgoingString) {
            // Write GGA message to NTRIP Server
            byte[] bufOut = outgoingString.getBytes(StandardCharsets.UTF_8);

            try {
                mmOutStream.write(bufOut);
            } catch (IOException e) {
            }
        }

        public void ParseNtripMessage() {
// Process ntrip message received from Caster

   int iret=0;

    MainActivity.gnParseNtripErr = false;

    if (MainActivity.gnNtripState == 0 ){
            // NTRIP Version 1: SOURCETABLE200OK
            if (MainActivity.gnNtripMsgReceivedString.indexOf("SOURCETABLE 200 OK") > -1) {
                iret = 1;
            }

// Version 1: ENDSOURCETABLE
            if (MainActivity.gnNtripMsgReceivedString.indexOf("ENDSOURCETABLE") > -1) {
                iret = 1;
            }

            if (MainActivity.gnNtripMsgReceivedString.indexOf("Unauthorized") > -1) {
                MainActivity.gnParseNtripErr = true;
            }

// Version 2 variant: ICY 200 OK
            if (MainActivity.gnNtripMsgReceivedString.indexOf("ICY 200 OK") > -1) {
                MainActivity.gnNtripState = 1;
                MainActivity.gnNtripClientConnectionAccepted = true;
// now send position
                if ((MainActivity.gnSendGGAReceiverPosition > 0) && (MainActivity.gnFirstGnssCoordinatesArrived)) // valid position OK
                {
                    String positionSent = MainActivity.trReceiverPositionSent[MainActivity.myLanguageIndex] + MainActivity.gnMostRecentGGAmessageTime + " " + MainActivity.gnMostRecentGGAmessageLatitude + "; " + MainActivity.gnMostRecentGGAmessageLongitude;  // RECEIVER POSITION SENT
                    MainActivity.gnSentGGAmessageTime = MainActivity.gnMostRecentGGAmessageTime;
                    MainActivity.gnSentGGAmessageLatitude = MainActivity.gnMostRecentGGAmessageLatitude;
                    MainActivity.gnSentGGAmessageLongitude = MainActivity.gnMostRecentGGAmessageLongitude;
                    write(MainActivity.gnMostRecentGGAmessage);
                    MainActivity.gnNtripTimerTick = 0;
                    MainActivity.gnMostRecentGGAmessageHasBeenSent=true;

                }
            }


            return;
        }
        else { // state NTRIP trans
            // process message for RTCM data?

            MainActivity.gnNewRTCMmsgArrived = true;
            MainActivity.myDateTime = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            MainActivity.gnNewRTCMtextTime = format.format(MainActivity.myDateTime.getTime());
            return;
        }

    } // end of ParseNtripMessage


    } /* end of ConnectThread  */

    private void AppendDebugFile(String record)   {
        // output record to Internal space for GPS program
        Context context;
        context = MainActivity.myContext;

        record = record + "\r";

            try {
                if (MainActivity.gnFirstDebugInd) {
                    FileWriter fw = new FileWriter(new File(context.getFilesDir(), "myDebugFile" + ".txt"), true);
                    fw.write(record);
                    fw.close();
                } else {
                    FileWriter fw = new FileWriter(new File(context.getFilesDir(), "myDebugFile" + ".txt"), false);
                    fw.write(record);
                    fw.close();
                }
                MainActivity.gnFirstDebugInd = true;
            } catch (IOException io) {
            }

    }  // end of function

        private void StartNtripServiceTimer() {
        //set a new Timer - to update window data and data file receiver position
         myServiceTimerTask = new TimerTask() {
        @Override
        public void run() {

            if(MainActivity.gnCloseNtripClientCmd) {
                closeClient();
            }
            displayNtripServiceTimer();

            // check if time to update receiver position
            // SEND most recent GGA message/ receiver position to ntrip server
                if ((MainActivity.gnSendGGAReceiverPosition > 0) && (MainActivity.gnFirstGnssCoordinatesArrived) && MainActivity.gnNtripClientConnectionAccepted ) // valid position OK
                { MainActivity.gnNtripTimerTick++;
                    if (MainActivity.gnNtripTimerTick > MainActivity.gnMostRecentGGAmessagePeriod) {

                        MainActivity.gnNtripTimerTick = 0;
                        String positionSent = MainActivity.trReceiverPositionSent[MainActivity.myLanguageIndex] + MainActivity.gnMostRecentGGAmessageTime + " " + MainActivity.gnMostRecentGGAmessageLatitude + "; " + MainActivity.gnMostRecentGGAmessageLongitude;  // RECEIVER POSITION SENT
                        MainActivity.gnSentGGAmessageTime    = MainActivity.gnMostRecentGGAmessageTime   ;
                        MainActivity.gnSentGGAmessageLatitude = MainActivity.gnMostRecentGGAmessageLatitude  ;
                        MainActivity.gnSentGGAmessageLongitude = MainActivity.gnMostRecentGGAmessageLongitude;

                        writeMessage(MainActivity.gnMostRecentGGAmessage);

                        MainActivity.gnMostRecentGGAmessageHasBeenSent=true;
                    }
                }

        } // end of run

    };

    // A timer left from an earlier start stops, so its task does not run beside the new one.
    if (timer != null) timer.cancel();
    timer = new Timer();
// Schedule the timer, to wake up every 1000ms, for instance:
      timer.schedule(myServiceTimerTask, 1000, 1000); // triggered every 1000 mSec

    } // StartNtripServiceTimer

private void displayNtripServiceTimer ()  {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                if (mConnectThread == null) {
                    if (MainActivity.gnNtripClientStatus==1||MainActivity.gnNtripClientStatus==2) MainActivity.gnNtripClientStatus=3;
                    MainActivity.gnNtripClientConnected = false;
                    MainActivity.prevgnNtripClientConnected = false;
                    MainActivity.gnNtripClientConnectionAccepted = false;
                    if (timer != null)
                         timer.cancel();
                }

            } // end of run
        };

        mainHandler.post(myRunnable);

    } // end of displayNtripServiceTimer

} // end of NtripClientService class
