package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ParseNmea {

    /**
     * Scans gnNmeaIncomingMessage for complete "$...\r\n" sentences and parses each in turn, at
     * most 99 per call. A trailing sentence without "\r\n" is copied to gnNmeaRestMessage.
     */
    public void ParseNmeaString()
{
    String nmeastr=gnNmeaIncomingMessage;
    gnNmeaRestMessage=""; // the caller has put the old rest in front of this message
    String lead1="";
    String sentence="";
    int slen=0;
    int i=0;
    int j=0;
    int m=0;
    int start=0;
    int nmeaLen=0;
    Boolean itfound=false;
    Boolean lastone=false;
    Boolean gotit=false;

    slen=nmeastr.length();

        //find delimiters $ * cr lf
        for(m=1;m<100;m++) {
            itfound = false;
            // The scan runs to the end, so a "$" among the last characters is kept as a rest.
            for (i = start; i < slen; i++) {
                if (nmeastr.substring(i, i + 1).equals("$")) {
                    lead1=nmeastr.substring(i,Math.min(i+3,slen));
                    // Only these talker prefixes start a sentence. Any other "$" is skipped and
                    // the scan goes on from the next character. A "$" too near the end to show
                    // its talker is taken as a start, and so kept as a rest.
                    if (lead1.length()<3||lead1.equals("$GP")||lead1.equals("$GA")||lead1.equals("$GL")||lead1.equals("$BD")||lead1.equals("$GB")||lead1.equals("$GN")) {
                    } else {continue;}

                    gotit=false;
                    for (j = i + 1;j<slen;j++) {
                        // The end is the "\n" of a "\r\n" pair. j starts at i+1, so j-1 never goes
                        // below the "$".
                        if (((nmeastr.substring(j, j+1).toCharArray()[0]=='\n')&(nmeastr.substring(j-1,j).toCharArray()[0]== '\r'))) { //we have end of NMEA sentence
                            nmeaLen=j-i-1;

                            // gnNmeaSentence keeps the trailing "\r\n", while sentence drops it.
                            // For example, with "$" at i=0 and "\n" at j=10, nmeaLen is 9 and
                            // sentence is characters 0..8.
                            gnNmeaSentence=nmeastr.substring(i,i+j-i+1);
                            sentence=nmeastr.substring(i,i+nmeaLen);
                            if ((j+1)>=slen) lastone=true;
                            gotit=true;
                            // The next pass of the m loop resumes after this "\n".
                            start=j+1;
                            break;
                        }
                    }
                    if (gotit) {
                        ParseNmeaSentence(sentence, nmeaLen);
                    } else {
                        // incomplete sentence, keep the rest for the next message
                        gnNmeaRestMessage=nmeastr.substring(i,(i+slen-i));
                        lastone=true;
                    }
                    itfound = true;
                    break;
                }//end of if ("$")
            } //end of for(i =
            // Stop when no further "$" was found or the message has been used up.
            if (!itfound || lastone) return;
        }//end of for(m

} /* end of ParseNmeaString */

    /**
     * Splits one sentence at commas into at most 20 fields and hands them to the parser for its
     * message type. Fields past nno stay null.
     */
    private void ParseNmeaSentence(String nmeastr,int slen){
        // split the sentence at the commas, field 0 is the message id, for example $GPGGA
        String[] mtestNMEA=new String[20];
        String stxt="",stxt3="";
        int field=0;
        int start=0;
        int k=0;
        int nno=0;
        while (field<20) {
            //find the next comma
            for (k=start;k<slen;k++) {
                if (nmeastr.substring(k, k + 1).equals(",")) break;
            }
            // No comma is left, so k is set to 0 to make the branch below take the rest of the
            // sentence as the last field. That field keeps any "*" checksum, for example "*47".
            if (k>=slen) k=0;
            if (k<=0) {
                mtestNMEA[field]=nmeastr.substring(start, slen);
                nno=field+1;
                break;
            }
            mtestNMEA[field]=nmeastr.substring(start, k);
            start=k+1;
            nno=field+1;
            field=nno;
        }
        // Field 0 must hold at least "$" plus talker plus type, such as "$GPGGA". Shorter ids and
        // unknown types are ignored.
        if (mtestNMEA[0].length()>=6) {
            stxt=mtestNMEA[0].substring(0,3);
            stxt3=mtestNMEA[0].substring(3,6);
            gnNmeaMsgId=mtestNMEA[0];
            int msgSentenceIs=-1; //we need to define is it GGA or some other MS message
            switch (stxt3) {
                case "GGA": msgSentenceIs=0;
                    break;
                case "GLL": msgSentenceIs=1;
                    break;
                case "GSA": msgSentenceIs=2;
                    break;
                case "GST": msgSentenceIs=3;
                    break;
                case "GSV": msgSentenceIs=4;
                    break;
                case "MSS": msgSentenceIs=5;
                    break;
                case "NTR": msgSentenceIs=6;
                    break;
                case "RMC": msgSentenceIs=7;
                    break;
                case "VTG": msgSentenceIs=8;
                    break;
                case "ZDA": msgSentenceIs=9;
                    break;
            }
            switch (msgSentenceIs) {
                case 0: ParseGGA(mtestNMEA, nno,stxt);
                    break;
                case 1: ParseGLL(mtestNMEA, nno,stxt);
                    break;
                case 2: ParseGSA(mtestNMEA, nno,stxt);
                    break;
                case 3: ParseGST(mtestNMEA, nno,stxt);
                    break;
                case 4: ParseGSV(mtestNMEA, nno,stxt);
                    break;
                case 5: ParseMSS(mtestNMEA, nno,stxt);
                    break;
                case 6: ParseNTR(mtestNMEA, nno,stxt);
                    break;
                case 7: ParseRMC(mtestNMEA, nno,stxt);
                    break;
                case 8: ParseVTG(mtestNMEA, nno,stxt);
                    break;
                case 9: ParseZDA(mtestNMEA, nno,stxt);
                    break;
            }
        }
    }

    private void ParseGLL(String nmea[],int nno,String tlk){
    }

    private void ParseGSA(String nmea[],int nno,String tlk){
    }

    /**
     * Fills the gnNew* RMC values. It updates the myShow* display values only after a GGA sentence
     * has produced a first valid fix.
     */
    private void ParseRMC(String nmea[],int nno,String tlk){
        // RMC sentence is made of the following fields
        // 0-id
        // 1-UTC time hhmmss.ss
        // 2-status [A is valid, V is invalid]
        // 3-latitude
        // 4- N
        // 5-longitude
        // 6-E
        // 7-speed (Knots)
        // 8-course
        // 9-date
        // 10-Variation
        // 11-Variation east/west
        // 12-not used
        // 13-cks


        gnNewRMCcoordinatesValid=false;
        // Fields 1 to 8 are read below, so nine fields are needed.
        if (nno < 9) return;
        Boolean errr=false;
        double dgd=0;
        double dgm=0;
        //1-UTC time hhmmss.ss
        if(nmea[1].length()==9) { gnNewUtcTime = nmea[1]; } else {gnNewUtcTime = "";}

        //2- nmea status
        if(nmea[2].length()==1) { gnNewNmeaStatus = nmea[2];} else {gnNewNmeaStatus="";}
        //3-latitude
        if (nmea[3].length()>=9) {
            String dd1=nmea[3].substring(0,2);
            String dd2=nmea[3].substring(2,nmea[3].length());

            try {dgd=Double.parseDouble(dd1);}
            catch (Exception e) {errr=true;}
            try {dgm=Double.parseDouble(dd2);}
            catch (Exception e) {errr=true;}
            if (errr) {
                gnNewLatitude = 0;
                gnNewRMCcoordinatesValid=false;
            } else {
                gnNewLatitude=dgd+dgm/60;
                gnNewRMCcoordinatesValid=true;
            }
        }
        // work out if it is north or south
        if ((nmea[4].length()==1)&(nmea[4].equals("S"))) {gnNewLatitude=-gnNewLatitude;}

        // 5-longitude
        errr=false;
        // Longitude has 3 degree digits. For example, "01131.0000" gives 11 + 31/60 = 11.516667.
        if (nmea[5].length()>=10) {
            String dd1=nmea[5].substring(0,3);
            String dd2=nmea[5].substring(3,nmea[5].length());

            try {dgd=Double.parseDouble(dd1);}
            catch (Exception e) {errr=true;}
            try {dgm=Double.parseDouble(dd2);}
            catch (Exception e) {errr=true;}
            // A good longitude keeps the latitude's verdict: both must parse.
            if (errr) {
                gnNewLongitude = 0;
                gnNewRMCcoordinatesValid=false;
            } else {
                gnNewLongitude=dgd+dgm/60;
            }
        }
        if ((nmea[6].length()==1)&(nmea[6].equals("W"))) {gnNewLongitude=-gnNewLongitude;}

        //7-
        if (nmea[7].length()>0) {
            try {
                // Knots are converted to m/s and then to km/h. For example, 10 knots gives 5.144
                // m/s, which is 18.52 km/h. A field that cannot be parsed keeps the previous
                // speed.
                gnNewSpeedms =Double.parseDouble(nmea[7])*0.5144444444;//Knots to ms
                gnNewSpeedkmh=gnNewSpeedms*3.6;
            }
            catch (Exception e) {}
            }
        //8-
        if (nmea[8].length()>0) {
            try {gnNewCourse=Double.parseDouble(nmea[8]);}
            catch (Exception e) {}
        }
        String gnNewRMCtextString=" ParseRMC" +
                "time,lat,lon,speed,course,status="+ gnNewUtcTime+" ,"+gnNewLatitude+" ,"+gnNewLongitude+
                ", "+ gnNewSpeedms +", "+gnNewCourse+", "+gnNewNmeaStatus;
        // gnFirstGnssCoordinatesArrived is set only by ParseGGA. A position of status V (invalid)
        // is not shown.
        if (gnNewRMCcoordinatesValid&&gnFirstGnssCoordinatesArrived&&!gnNewNmeaStatus.equals("V") ) {
            DecimalFormat d0 = new DecimalFormat("#");
            // With "#.0" a speed of 0.5 formats as ".5", because "#" prints no leading zero.
            DecimalFormat d1 = new DecimalFormat("#.0");
            DecimalFormat d6 = new DecimalFormat("#.000000");
            myShowLatitude = gnNewLatitude;
            myShowLongitude = gnNewLongitude;
            myShowTxLatitude = d6.format(gnNewLatitude);
            myShowTxLongitude = d6.format(gnNewLongitude);
            myShowSpeedms=gnNewSpeedms;
            gnNewSpeedkmh=gnNewSpeedms*3.6;// to km/h
            myShowTxSpeedms = d1.format(gnNewSpeedms);
            myShowTxSpeedkmh = d1.format(gnNewSpeedkmh);

        }
    }

    private void ParseGSV(String nmea[],int nno,String tlk){
    }

    private void ParseZDA(String nmea[],int nno,String tlk){
    }

    private void ParseVTG(String nmea[],int nno,String tlk){
    }

    private void ParseMSS(String nmea[],int nno,String tlk){
    }

    private void ParseNTR(String nmea[],int nno,String tlk){
    }

    private void ParseGST(String nmea[],int nno,String tlk){
        // GST sentence: $GPGST,172814.0,0.006,0.023,0.020,273.6,0.023,0.020,0.031*6A
        // 1-UTC time, 2-RMS, 3-semi-major, 4-semi-minor, 5-orientation,
        // 6-latitude error [m], 7-longitude error [m], 8-altitude error [m]*checksum
        if (nno < 9) return;
        // The horizontal accuracy is the root of the sum of the squares of the latitude and
        // longitude errors. A field that cannot be parsed keeps the previous accuracy.
        try {
            double latErr = Double.parseDouble(nmea[6]);
            double lonErr = Double.parseDouble(nmea[7]);
            gnNewAccuracy = Math.sqrt(latErr*latErr + lonErr*lonErr);
        }
        catch (Exception e) {}
    }

/**
 * Parses a GGA sentence only when it has exactly 15 fields, where the checksum is field 14. On a
 * valid position it updates the display values and records the last GGA message.
 */
private void ParseGGA(String nmea[],int nno,String tlk) {
    // GGA sentence is made of the following fields
    // $GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47
    // 0-fixed
    //
    // 1-UTC time hhmmss.ss
    // 2-latitude
    // 3- N
    // 4-longitude
    // 5-E
    // 6-Position fixed indicator [1 is sps fix, 2 is DGPS fix]
    // 7-number of sats 08
    // 8- HDOP 0.9 horizontal dilution
    // 9- altitude
    // 10-altitude unit [M]
    // 11- height ofgeoid above above WGS84 elipsoid [46.9]
    // 12- unit [M]
    // 13- null
    // 14-*47
    if (nno == 15) {
        gnNewGGAcoordinatesValid=false;
        //1-UTC time hhmmss.ss
        if (nmea[1].length()==9) { gnNewUtcTime = nmea[1]; } else {gnNewUtcTime = "";}

        //2-latitude
        Boolean errr=false;
        double dgd=0;
        double dgm=0;

        if (nmea[2].length()>=9) {
            String dd1=nmea[2].substring(0,2);
            String dd2=nmea[2].substring(2,nmea[2].length());

            try {dgd=Double.parseDouble(dd1);}
            catch (Exception e) {errr=true;}
            try {dgm=Double.parseDouble(dd2);}
            catch (Exception e) {errr=true;}
            if (errr) {
                gnNewLatitude = 0;
                gnNewGGAcoordinatesValid=false;
            } else {
                gnNewLatitude=dgd+dgm/60;
                gnNewGGAcoordinatesValid=true;
            }
        }

        // work out if it is north or south
        if ((nmea[3].length()==1)&(nmea[3].equals("S"))) {gnNewLatitude=-gnNewLatitude;}
        //3-N/S
        //4-longitude
        errr=false;
        if (nmea[4].length()>=10) {
            String dd1=nmea[4].substring(0,3);
            String dd2=nmea[4].substring(3,nmea[4].length());

            try {dgd=Double.parseDouble(dd1);}
            catch (Exception e) {errr=true;}
            try {dgm=Double.parseDouble(dd2);}
            catch (Exception e) {errr=true;}
            // A good longitude keeps the latitude's verdict: both must parse.
            if (errr) {
                gnNewLongitude = 0;
                gnNewGGAcoordinatesValid=false;
            } else {
                gnNewLongitude=dgd+dgm/60;
            }
        }
        if ((nmea[5].length()==1)&(nmea[5].equals("W"))) {gnNewLongitude=-gnNewLongitude;}

        //5-E/W
        //6- fixed ind
        if (nmea[6].length()==1) { gnNewPositionFixIndicator = nmea[6];}
        //7- number os sats used
        if (nmea[7].length()>0) {
            // A count that cannot be parsed keeps the previous number. An altitude that cannot be
            // parsed becomes 0.
            try {gnNewNumberOfSatellites = Integer.parseInt(nmea[7]);} //string to integer
            catch (NumberFormatException e) {}
            }
        //8- HDOP
        //9- Altitude m
        if (nmea[9].length()>0) {
            try {gnNewAltitude =Double.parseDouble(nmea[9]);}
            catch (Exception e) {gnNewAltitude=0;}
        }
        //10- m for above
        if (nmea[10].length()>0) {
            gnNewAltitudeUnit = nmea[10];
        }
        //11- Geoid above the WGS
        String gnNewGGAtextString = "ParseGGA" +
                "time,lat,lon,alt,numsat,fixind=" + gnNewUtcTime + " ," + gnNewLatitude + " ," + gnNewLongitude + ", " + gnNewAltitude + ", " + gnNewNumberOfSatellites + ", " + gnNewPositionFixIndicator;

        // This unlocks the display updates in ParseRMC.
        if (gnNewGGAcoordinatesValid) gnFirstGnssCoordinatesArrived=true;
        if (gnNewGGAcoordinatesValid) {
            DecimalFormat d0 = new DecimalFormat("#");
            DecimalFormat d1 = new DecimalFormat("#.0");
            DecimalFormat d6 = new DecimalFormat("#.000000");

            myShowLatitude = gnNewLatitude;
            myShowLongitude = gnNewLongitude;
            myShowAltitude = gnNewAltitude;
            myShowTxLatitude = d6.format(gnNewLatitude);
            myShowTxLongitude = d6.format(gnNewLongitude);
            myShowTxAccuracy = d1.format(gnNewAccuracy);
            // "#" rounds the altitude to a whole number.
            myShowTxAltitude = d0.format(gnNewAltitude);
            myShowSpeedms=gnNewSpeedms;
            gnNewSpeedkmh=gnNewSpeedms*3.6;// to km/h
            myShowTxSpeedms = d1.format(gnNewSpeedms);
            myShowTxSpeedkmh = d1.format(gnNewSpeedkmh);

            // gnNmeaSentence was set by ParseNmeaString just before this call, so it is this GGA
            // sentence including its "\r\n".
            gnMostRecentGGAmessage=gnNmeaSentence;

            myDateTime = Calendar.getInstance();
            // This stamp is the device's local time of parsing, not the UTC time from field 1.
            gnNewGGAtextTime = new SimpleDateFormat("HH:mm:ss").format(myDateTime.getTime());
            gnMostRecentGGAmessageTime=gnNewGGAtextTime;
            gnMostRecentGGAmessageLatitude=myShowTxLatitude;
            gnMostRecentGGAmessageLongitude=myShowTxLongitude;

        }
    }
}


    /**
     * Writes sss plus "\r" to myDebugFile.txt in the app's files directory. The first call in a
     * run overwrites the file, and later calls append because gnFirstDebugInd is then true.
     */
    private void AppendDebugFile(String sss) {
        String betw="\r";
        Context context = myContext;
        String FILENAME="myDebugFile.txt";
        sss=sss+betw;
        try {
            if (gnFirstDebugInd) {
                File file = new File(context.getFilesDir(), FILENAME);
                FileWriter fwriter = new FileWriter(file, true);
                fwriter.write(sss);
                fwriter.close();

            } else {
                File file = new File(context.getFilesDir(), FILENAME);
                FileWriter fwriter = new FileWriter(file, false);
                fwriter.write(sss);
                fwriter.close();
            }
            gnFirstDebugInd=true;

        } catch (IOException e) {}

    }

}
