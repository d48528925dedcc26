/*
 * Loads and saves one settings record in the app's internal storage, with MainActivity static
 * fields as both its input and its output. OpenRead joins the file's lines into bufGNrecord and
 * checks that the first three digits equal the total length. It then walks a chain of three-digit
 * length prefixes to fill user name, password, port, send-GGA flag, IP address, mount point and
 * device name. Write builds the same layout from those fields and overwrites the file. Both
 * methods need MainActivity.myContext and myGNfilename set beforehand.
 */
package com.velvevio.gpsparcela;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class GNfile {

public void OpenRead(){

int iret;

 // Cleared first so other code can tell a load is in progress; it is set again only at the end of
 // this method.
 MainActivity.bufGNfileReadOperationDone = false;
 MainActivity.gnConfigurationDone = false;
  // read existing GN file from Internal storage, if present
String fName = MainActivity.myGNfilename;
Context context = MainActivity.myContext;

StringBuilder sb = new StringBuilder();
BufferedReader br = null;
 iret=0;
    try {
        br = new BufferedReader(new FileReader(new File(context.getFilesDir(), fName)));
        String line = null;
        // readLine drops line terminators, so the length check below counts the joined text
        // without them.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        iret = 1;
    } catch(IOException io) {}    
long ll = 0;    
   if(iret !=0) 
      {MainActivity.bufGNrecord = sb.toString();
        ll = MainActivity.bufGNrecord.length();}
    if(iret != 0 && ll > 0)
    {    // data record present...
 // Record Format for GNfile := len(3)uLen(3)user(uLen)pLen(3)pass(pLen)portLen(3)port(portLen)
 //                             gLen(3)sendGGA(gLen)iLen(3)IPadx(iLen)mLen(3)mount(mLen)bLen(3)btName(bLen)
     int len=0; // length of record including the length-field itself

	 len=MainActivity.bufGNrecord.length();
	 if( len > 3)   // must hold more than the length field
	 {
	   // The total length includes its own three digits, so a 45-character record must start with
	   // "045". On a mismatch, gnConfigurationDone stays false.
	   if( len == Integer.parseInt(MainActivity.bufGNrecord.substring(0,3))) 
	   {
            // Each offset is 3 plus every earlier prefix and value. For example, user "bob" fills
            // positions 3 to 8, so the password length sits at 9 to 11, which is 6+nLen.
            int nLen = Integer.parseInt(MainActivity.bufGNrecord.substring(3,6));
            MainActivity.gnUserName = MainActivity.bufGNrecord.substring(6,6+nLen);
		    int pLen = Integer.parseInt(MainActivity.bufGNrecord.substring(6+nLen,9+nLen));
		    MainActivity.gnPassword = MainActivity.bufGNrecord.substring(9+nLen, 9+nLen+pLen);
		    int portLen = Integer.parseInt(MainActivity.bufGNrecord.substring(9+nLen+pLen, 12+nLen+pLen));     
			MainActivity.gnPort = MainActivity.bufGNrecord.substring(12 + nLen + pLen, 12 + nLen + pLen + portLen);
			int gLen = Integer.parseInt(MainActivity.bufGNrecord.substring(12 + nLen + pLen + portLen, 15 + nLen + pLen + portLen));     
            // The send-GGA field is stored as text but is read here as an integer.
            MainActivity.gnSendGGAReceiverPosition = Integer.parseInt(MainActivity.bufGNrecord.substring(15+nLen+pLen+portLen, 15+nLen+pLen+portLen+gLen));

            int iLen = Integer.parseInt(MainActivity.bufGNrecord.substring(15+nLen+pLen+portLen+gLen, 18+nLen+pLen+portLen+gLen));     
                MainActivity.gnIPaddress = MainActivity.bufGNrecord.substring(18+nLen+pLen+portLen+gLen,18+nLen+pLen+portLen+gLen+iLen);
            int mLen = Integer.parseInt(MainActivity.bufGNrecord.substring(18 + nLen + pLen + portLen + gLen + iLen, 21 + nLen + pLen + portLen + gLen + iLen));
                MainActivity.gnMountPoint = MainActivity.bufGNrecord.substring(21+nLen+pLen+portLen+gLen+iLen, 21+nLen+pLen+portLen+gLen+iLen+mLen);
		    int bLen = Integer.parseInt(MainActivity.bufGNrecord.substring(21 + nLen + pLen + portLen + gLen + iLen + mLen, 24 + nLen + pLen + portLen + gLen + iLen + mLen));
            MainActivity.btDeviceName= MainActivity.bufGNrecord.substring(24 + nLen + pLen + portLen + gLen + iLen + mLen, 24 + nLen + pLen + portLen + gLen + bLen + iLen + mLen);
  // completely valid record
     	MainActivity.gnConfigurationDone = true;
	   }
    }	
    }
    else
    {
     // create data record
	MainActivity.bufGNrecord = "";
	// An empty or absent file leaves no configuration, so the caller must collect settings and
	// call Write.
	MainActivity.gnConfigurationDone = false;
	}

MainActivity.bufGNfileReadOperationDone = true;

}

//****************************************************************************************************

  public void Write(){

// update GNfile data

	int iret;
// The send-GGA field has a fixed "001" prefix, so it matches its one-digit value only for 0 to 9.
String record= String.format("%03d",MainActivity.gnUserName.length())+MainActivity.gnUserName+String.format("%03d",MainActivity.gnPassword.length())+
                MainActivity.gnPassword+String.format("%03d",MainActivity.gnPort.length())+
                MainActivity.gnPort+"001"+String.format("%01d",MainActivity.gnSendGGAReceiverPosition)+
                String.format("%03d",MainActivity.gnIPaddress.length())+ MainActivity.gnIPaddress  +
                String.format("%03d",MainActivity.gnMountPoint.length())+ MainActivity.gnMountPoint +
                String.format("%03d",MainActivity.btDeviceName.length())+ MainActivity.btDeviceName   ;

// The added 3 counts the prefix itself: a 42-character body gets "045". A record of 1000
// characters or more no longer fits three digits.
record = String.format("%03d",record.length()+3)+record;

String fName = MainActivity.myGNfilename;
Context context = MainActivity.myContext;

iret=1;
             	// output record to Internal space
		 try {        		 
			// The false argument truncates the file, so the new record replaces the old one.
			FileWriter fw = new FileWriter(new File(context.getFilesDir(), fName),false); 
            fw.write(record);
	        fw.close();	
		 } catch(IOException io) {iret = 0;}

     if(iret !=0) 
	    {
		// Set only after a successful write. If the write fails, the flag keeps whatever value it
		// had before.
		MainActivity.gnConfigurationDone = true;	//  all done here!
	    }
 
 } //.. Write()

}  // end of Class GNfile

//**************************************************************************************************************
