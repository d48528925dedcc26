/*
 * Saves one registration and settings record to a file in the app's private storage and loads it
 * back into the fields of MainActivity, which are used here through a static import. Write chains
 * the fields into one string, each field led by a three-digit decimal length, and puts the
 * record's total length in front. OpenRead parses the fields in the same order, then works out the
 * end date, the payment flag and the crs sequence position. Both methods read mySBfilename and
 * myContext, and both set bufSBfileReadCurrentTableInMemory and myRegistrationDone, so myContext
 * must be set before either is called.
 */
package com.velvevio.gpsparcela;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.velvevio.gpsparcela.MainActivity.*;

public class SBfile {

    public SBfile (){
    }

    /**
     * Clears both read flags first, so callers see bufSBfileReadOperationDone become true only
     * once this pass ends, whatever its outcome.
     */
    public void OpenRead(){
        boolean ReturnInd;
        ReturnInd=true;
        bufSBfileReadOperationDone=false;
        bufSBfileReadCurrentTableInMemory=false;
        String filename = mySBfilename;
        Context context = myContext;
        StringBuilder text = new StringBuilder();

        try
        {
            // A missing file throws FileNotFoundException, which is an IOException, so ReturnInd
            // becomes false and the else branch below empties bufSBrecord.
            BufferedReader br = new BufferedReader(new FileReader(new File(context.getFilesDir(),filename)));
            String line;
            while ((line = br.readLine()) != null)
            {
                // readLine drops line terminators, so lines are joined with nothing between them;
                // Write puts no newline in the record.
                text.append(line);
            }
            br.close();
        }
        catch (IOException e)
        {
            ReturnInd=false;
        }
        long len = 0;
        if (ReturnInd){
            bufSBrecord=text.toString();
            len = bufSBrecord.length();
        }
        // An empty file also goes to the else branch, but a record that fails the length checks
        // below keeps its text in bufSBrecord with the in-memory flag left false.
        if (ReturnInd & (len>0L) ) {
            int i=0;
            int totalLen = bufSBrecord.length();
            if (totalLen > 3) {
                // The first three digits give the whole record length, counting themselves; a file
                // holding 45 characters must begin with "045", or nothing is parsed.
                int lenRecord = Integer.parseInt(bufSBrecord.substring(0, 3));
                if (totalLen == lenRecord) {
                    int currentLen = Integer.parseInt(bufSBrecord.substring(3, 6));
                    myemail = bufSBrecord.substring(6, 6+currentLen);
                    i=6+currentLen;
                    currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                    myaccountpassword = bufSBrecord.substring(i+3, i+3+currentLen);
                    i = i+3+currentLen;
                    currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                    // Write always gives this field the length "002", so crsIndex comes from two
                    // digits.
                    crsIndex = Integer.parseInt(bufSBrecord.substring(i + 3, i + 3 + currentLen));
                    i = i+3+currentLen;
                    currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                    myLanguageIndex = Integer.parseInt(bufSBrecord.substring(i + 3, i + 3 + currentLen));
                    i = i+3+currentLen;
                    currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                    myenddate = bufSBrecord.substring(i+3, i+3+currentLen);
                    i = i+3+currentLen;
                    currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                    myoffernumber = bufSBrecord.substring(i+3, i+3+currentLen);
                    i = i+3+currentLen;
                    // Each field from here on is read only if characters remain, so a shorter
                    // record leaves the remaining fields at their current values.
                    if (i < totalLen) {
                        currentLen = Integer.parseInt(bufSBrecord.substring(i, i + 3));
                        myname = bufSBrecord.substring(i + 3, i + 3 + currentLen);
                        i = i+3+currentLen;
                    }
                    if (i < totalLen) {
                        currentLen = Integer.parseInt(bufSBrecord.substring(i, i+3));
                        myaddress = bufSBrecord.substring(i+3, i+3+currentLen);
                        i = i+3+currentLen;
                    }

                    if (i < totalLen) {
                        currentLen = Integer.parseInt(bufSBrecord.substring(i, i + 3));
                        myFixTxLatitude = bufSBrecord.substring(i + 3, i + 3 + currentLen);
                        // Turns a decimal comma into a dot so that Double.parseDouble accepts it,
                        // for example "41,5" becomes "41.5".
                        myFixTxLatitude = ReplaceComma(myFixTxLatitude);
                        // A single space stands for no fixed coordinate.
                        if ( myFixTxLatitude.equals(" ") ) {
                            myFixCoordinateInd=false;
                        }
                        else {
                            try {
                                myFixLatitude = Double.parseDouble(myFixTxLatitude);
                                myFixCoordinateInd=true;
                            } catch (Exception e) {
                                myFixLatitude = 0.;
                                myFixCoordinateInd = false;
                            }
                        }
                        i = i+3+currentLen;
                    }
                    if (i < totalLen) {
                        currentLen = Integer.parseInt(bufSBrecord.substring(i, i + 3));
                        myFixTxLongitude = bufSBrecord.substring(i + 3, i + 3 + currentLen);
                        myFixTxLongitude = ReplaceComma(myFixTxLongitude);
                        if ( myFixTxLongitude.equals(" ") ) {
                            myFixCoordinateInd=false;
                        }
                        else {
                            // A good longitude keeps the latitude's verdict: both must parse.
                            try {
                                myFixLongitude = Double.parseDouble(myFixTxLongitude);
                            } catch (Exception e) {
                                myFixLongitude = 0.;
                                myFixCoordinateInd = false;
                            }
                        }
                    }
                    // myenddate must be YYYYMMDD; a shorter or non-numeric value throws out of
                    // OpenRead, because only IOException is caught.
                    int myenddateYear = Integer.parseInt(myenddate.substring(0,4));
                    int myenddateMonth = Integer.parseInt(myenddate.substring(4,6));
                    int myenddateDay = Integer.parseInt(myenddate.substring(6,8));
                    // Starts from the current moment, so only the fields set below change and the
                    // milliseconds keep their current value.
                    dtenddate= Calendar.getInstance();
                    // ** Set time to 23:59:00
                    dtenddate.set(Calendar.SECOND, 0);
                    dtenddate.set(Calendar.MINUTE,59);
                    dtenddate.set(Calendar.HOUR_OF_DAY, 23);
                    // ** Set year, month and day fields (month is 0-based !)
                    dtenddate.set(Calendar.MONTH, myenddateMonth-1);
                    dtenddate.set(Calendar.DAY_OF_MONTH, myenddateDay);
                    dtenddate.set(Calendar.YEAR, myenddateYear);
                    // ** Convert date to string having the format: dd/MM/yyyy
                    // ** NOTE!
                    // **		if you want e.g. the month as 01,02,...12, then:
                    // **		format pattern: "MM" v. "M"
                    DateFormat df = new SimpleDateFormat(("dd/MM/yyyy"));
                    // The pattern pads day and month to two digits and uses a four-digit year,
                    // separated by slashes.
                    myFormatEnddate = df.format(dtenddate.getTime());
					myDateTime = Calendar.getInstance();
					// Payment counts as done until 23:59:00 of the end day; after that moment
					// myPaymentDone is false.
					if  ( myDateTime.after(dtenddate) ){
						myPaymentDone=false;
					}
					else {
						myPaymentDone=true;
					}
                    // *********** Find crsSequenceIndex
                    crsSequenceIndex=0;
                    // Looks in row myLanguageIndex of crsSequence, within the first
                    // crsCurrentNumber entries, for crsIndex; if it is not found the position
                    // stays 0.
                    for (int i0=0;i0<crsCurrentNumber;i0++){
                        if ( crsSequence[myLanguageIndex][i0]==crsIndex  ){crsSequenceIndex=i0; break;}
                    }

                    // Reached only when every check above passes, so only a full parse marks the
                    // record as loaded.
                    bufSBfileReadCurrentTableInMemory = true;
                }
            }
        }
        else{
            bufSBrecord="";
            bufSBfileReadCurrentTableInMemory = false;
        }
        bufSBfileReadOperationDone = true;
        // Registration counts as done exactly when this read loaded a record.
        myRegistrationDone=bufSBfileReadCurrentTableInMemory;
    }

    /**
     * Builds the fields in the order OpenRead parses them; if the email or the password is empty
     * it returns before writing, and the file is left as it was.
     */
    public void  Write(){ // This operation will over-write the existing records

        String filename = mySBfilename;
        int len;
        int indTotal;
        String outstring= "";
        String sString ="";

        len = myemail.length();
        if (len != 0) {
            outstring = outstring + String.format("%03d", len) + myemail;
        }
        else return;
        len = myaccountpassword.length();
        // ***************************** M Y A C C O U N T   P A S S W O R D **********
        if (len != 0) {
            outstring = outstring + String.format("%03d", len);
            outstring = outstring + myaccountpassword;
        }
        else return;
        // ***************************** C R S     I N D E X     ********************
        outstring = outstring + "002";
        // crsIndex and myLanguageIndex must lie in 0..99, because the fixed "002" prefix expects
        // exactly two digits.
        outstring = outstring + String.format("%02d", crsIndex);
        // ***************************** L A N G U A G E  I N D E X ********************
        outstring = outstring + "002";
        outstring = outstring + String.format("%02d", myLanguageIndex);
        // ****************** E N D   D A T E    ( YYYYMMDD ) *******************
        len = myenddate.length();
        // Each field must stay under 1000 characters so its length fits the three-digit prefix
        // that OpenRead reads.
        outstring = outstring + String.format("%03d", len) + myenddate;
        // *********** O F F E R     N U M B E R     ****************************
        len = myoffernumber.length();
        outstring = outstring + String.format("%03d", len) + myoffernumber;
        // *********** N A M E     *********************************************
        len = myname.length();
        outstring = outstring + String.format("%03d", len) + myname;
        // *********** A D D R E S S     ********************************************
        len = myaddress.length();
        outstring = outstring + String.format("%03d", len) + myaddress;
        // ***************************** Fix Coordinates         *********************************
        sString = myFixTxLatitude;
        len = sString.length();
        outstring = outstring + String.format("%03d", len);
        outstring = outstring + sString;
        sString = myFixTxLongitude;
        len = sString.length();
        outstring = outstring + String.format("%03d", len);
        outstring = outstring + sString;
        // Prefix the record with its total length (including these 3 digits)
        sString = outstring;
        len = sString.length();
        // Adds 3 for the prefix itself; a 42-character body becomes "045" plus the body, and
        // OpenRead checks that 45 equals the file length.
        indTotal = len+3;
        outstring = String.format("%03d", indTotal) + outstring;
        Context context = myContext;
        try
        {
            // The false argument truncates the file, so the single record replaces any earlier
            // one.
            FileWriter fileWriter = new FileWriter(new File(context.getFilesDir(), filename), false);
            fileWriter.write(outstring);
            fileWriter.close();
            // These flags are set only after a successful write; on an IOException the flags keep
            // their previous values.
            bufSBfileReadCurrentTableInMemory = true;
            myRegistrationDone= bufSBfileReadCurrentTableInMemory;
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Copies tx one character at a time and turns each comma into a dot; an empty input gives an
     * empty result.
     */
    private String ReplaceComma(String tx){

        String  charAt;
        String result;
        int i;
        int len = tx.length();

        result="";

        for  (i=0;i<len;i++){
            charAt = tx.substring(i,i+1);
            if (charAt.equals(",")) {
                charAt = ".";
            }
            result = result + charAt;
        }

        return result;
    }


}
