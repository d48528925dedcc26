/*
 * Drives a screen that copies parcel text files between the app's internal folder and documents
 * the user picks through the system pickers. It copies either one file at a time or all files at
 * once as a zip. Button clicks build picker intents and launch them through five launchers held as
 * fields. Each launcher's callback then reads, writes, zips or unzips through the private helpers,
 * passing content and names through static MainActivity fields such as myFileRecord,
 * myExternalFileName and pbBackupZipFile. A spinner with previous and next buttons picks the
 * internal file a single backup uses. Two timers run alongside: one re-enables the buttons about
 * five seconds after a missing-folder prompt, and one refreshes the GPS line and distances each
 * second until onDestroyView cancels it.
 */
package com.velvevio.gpsparcela;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupPage extends Fragment {

    /**
     * Navigation buttons. Each one swaps another page into content_frame and adds the swap to the
     * back stack, so Back returns to this page.
     */
    private ImageButton myButton1,myButton2,myButton3,myButton4,myButton5,myButton6,myButton7;
    private TextView myTextBlockParcelDistance,myTextBlockRouteDistance,myTextBlockData,myTextErrorMsgBackup,myTextBlockMsgBackup;
    private TextView myTextBlockBackup1,myTextBlockBackup2,myTextBlockBackup10;
    private EditText myTextBoxBackup2,myTextBoxBackup11;
    private ImageButton myButtonBackup11,myButtonBackup12;
    private Button myButtonBackup1, myButtonBackup2, myButtonBackup3, myButtonBackup4, myButtonBackup5;
    /**
     * Taken from the container in onCreateView and used only to build the spinner's ArrayAdapter;
     * all file work goes through MainActivity.myContext instead.
     */
    Context thiscontext;
    /**
     * Tick count of the message-clear timer. StartMsgClearBackup resets it, the timer thread
     * raises it, and the fifth tick clears the prompt.
     */
    int myMsgElapsed;
    private Spinner mySpinnerBackup11;
    /**
     * Held as a field so onDestroyView can cancel the refresh started in
     * StartLocationServiceTimer, whose ticks would otherwise go on after the view is gone.
     */
    private Timer myTimerService;

    // *** handle output coming from external file picker after intent to restore one parcel is launched below ***

    // Create ActivityResultLauncher with ActivityResultContracts.StartActivityForResult
    ActivityResultLauncher<Intent> myActivityResultLaunchReadOneFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs after the text-document picker closes; a cancelled pick gives a code other
                // than RESULT_OK and nothing changes. The launchers are created in field
                // initializers because registerForActivityResult must be called before the
                // fragment reaches its started state.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    Intent data = result.getData();
                    Uri dataUri_1=null;
                    String myUri_1;
                    int myPos3;

                        if (result.getResultCode() == Activity.RESULT_OK) {
                        data = result.getData();
                        if (data!=null) {

                            // picked file information
                            dataUri_1 = data.getData();

                            // path of the picked file
                            myUri_1 = dataUri_1.getPath().toString();

                            // Scans every character to find the last slash in the URI path. For
                            // /document/primary:Parcels/field1.txt, myPos3 ends on the slash
                            // before field1.txt, giving the name field1.txt and the folder
                            // /document/primary:Parcels. With no slash, myPos3 stays 0: the name
                            // becomes the path from its second character and the folder is empty.
                            int myLen_3 = myUri_1.length();
                            myPos3 = 0;
                            if (myLen_3 > 0) {
                                for (int i = 0; i < myLen_3; i++) {
                                    if (myUri_1.substring(i, i + 1).equals("/")) {
                                        myPos3 = i;
                                    }
                                }

                                MainActivity.myExternalFileName = myUri_1.substring(myPos3 + 1, myLen_3);   // file name part
                                MainActivity.myExternalFolderUri = myUri_1.substring(0, myPos3);            // folder part
                            }

                            // The name cut from the path gives way to the document's own name.
                            TakeDocumentName(dataUri_1);

                            // update TextBlockMsgBackup
                            myTextBlockMsgBackup.setText(MainActivity.myExternalFileName);

                            // Get content of the external file to backup/restore
                            ReadExternalFileContent(dataUri_1);

                            // The internal copy is written only when the read produced text. An
                            // unreadable or empty document leaves myFileRecord empty, so no
                            // internal file is created or replaced.
                            if (MainActivity.myFileRecord.length() > 0) {
                                WriteInternalFileContent();
                            }

                        }

                    }

                }
            });


    // *** handle output coming from external file picker after intent to backup one parcel is launched below ***

    // Create ActivityResultLauncher with ActivityResultContracts.StartActivityForResult
    ActivityResultLauncher<Intent> myActivityResultLaunchWriteOneFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs after the create-document picker for one parcel closes. The picked URI is
                // the new document. The internal file named by myInternalFileName, which the
                // button-3 click set, is read and copied into it.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    Intent data = result.getData();
                    Uri dataUri_1=null;
                    String myUri_1;
                    int myPos3;

                    if (result.getResultCode() == Activity.RESULT_OK) {
                        data = result.getData();
                        if (data!=null) {

                            // picked file information
                            dataUri_1 = data.getData();

                            // path of the picked file
                            myUri_1 = dataUri_1.getPath().toString();

                            // Same last-slash split as in the restore callback. Here it only
                            // updates MainActivity's name and folder fields; the copy itself goes
                            // by the URI.
                            int myLen_3 = myUri_1.length();
                            myPos3 = 0;
                            if (myLen_3 > 0) {
                                for (int i = 0; i < myLen_3; i++) {
                                    if (myUri_1.substring(i, i + 1).equals("/")) {
                                        myPos3 = i;
                                    }
                                }

                                MainActivity.myExternalFileName = myUri_1.substring(myPos3 + 1, myLen_3);   // file name part
                                MainActivity.myExternalFolderUri = myUri_1.substring(0, myPos3);            // folder part
                            }

                            // Get content od the internal file to backup/restore
                            ReadInternalFileContent();

                            // A missing or empty internal file leaves the picked document as the
                            // picker created it, and no success message is shown.
                            if (MainActivity.myFileRecord.length() > 0) {
                                WriteExternalFileContent(dataUri_1);
                            }

                        }

                    }

                }
            });

    // *** handle output coming from external file picker after intent to backup zip file is launched below ***

    // Create ActivityResultLauncher with ActivityResultContracts.StartActivityForResult
    ActivityResultLauncher<Intent> myActivityResultLaunchWriteZipFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs after the user chooses where to save the zip built by the button-5 click.
                // The zip already sits in the internal folder under pbBackupZipFile. This callback
                // copies its bytes to the chosen document and then removes the internal zip, so
                // the internal folder keeps only the parcel files.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    Intent data = result.getData();
                    Uri dataUri_1=null;
                    Uri myInternalUri=null;
                    String myUri_1;
                    String myInternalFilePath="";
                    int myPos3;

                    if (result.getResultCode() == Activity.RESULT_OK) {
                        data = result.getData();
                        if (data!=null) {

                            // picked file information
                            dataUri_1 = data.getData();

                            // path of the picked file
                            myUri_1 = dataUri_1.getPath().toString();

                            int myLen_3 = myUri_1.length();
                            myPos3 = 0;
                            if (myLen_3 > 0) {
                                for (int i = 0; i < myLen_3; i++) {
                                    if (myUri_1.substring(i, i + 1).equals("/")) {
                                        myPos3 = i;
                                    }
                                }

                                MainActivity.myExternalFileName = myUri_1.substring(myPos3 + 1, myLen_3);   // file name part
                                MainActivity.myExternalFolderUri = myUri_1.substring(0, myPos3);            // folder part
                            }

                            // get the selected internal data directory path
                            File directory = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
                            String dirPath = directory.getPath();

                            // Uri.parse of a plain path keeps it as the URI path, so
                            // copyIntToExtFile's getPath returns this same path for its
                            // FileInputStream.
                            myInternalFilePath = dirPath + "/" + MainActivity.pbBackupZipFile;
                            myInternalUri = Uri.parse(myInternalFilePath);

                        }

                        // create copy from zipfile into fileout
                        copyIntToExtFile(myInternalUri,dataUri_1);

                        // delete the internal zipped file
                        deleteFile(myInternalFilePath);

                    }

                }          // onActivityResult

            });            // myActivityResultLaunchWriteZipFile

    // *** handle output coming from external file picker after intent to read zip files is launched below ***

    // Create ActivityResultLauncher with ActivityResultContracts.StartActivityForResult
    ActivityResultLauncher<Intent> myActivityResultLaunchReadZipFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs after a zip is picked for restore. The zip is first copied into the
                // internal folder under its display name. It is then read from there entry by
                // entry, and each entry becomes a file of the same name beside it.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    Intent data = result.getData();
                    Uri dataUri_1=null;
                    Uri myInternalUri=null;
                    String myUri_1;
                    String myInternalFilePath="";
                    String dirPath="";
                    int myPos3;

                    if (result.getResultCode() == Activity.RESULT_OK) {
                        data = result.getData();
                        if (data!=null) {

                            // picked file information
                            dataUri_1 = data.getData();

                            // path of the picked file
                            myUri_1 = dataUri_1.getPath().toString();

                            int myLen_3 = myUri_1.length();
                            myPos3 = 0;
                            if (myLen_3 > 0) {
                                for (int i = 0; i < myLen_3; i++) {
                                    if (myUri_1.substring(i, i + 1).equals("/")) {
                                        myPos3 = i;
                                    }
                                }

                                MainActivity.myExternalFileName = myUri_1.substring(myPos3 + 1, myLen_3);   // file name part
                                MainActivity.myExternalFolderUri = myUri_1.substring(0, myPos3);            // folder part
                            }

                            // the document's own name, as in the restore of one parcel
                            TakeDocumentName(dataUri_1);

                            // get the selected internal data directory path
                            File directory = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
                            dirPath = directory.getPath();

                            // The picked zip's own name also names the internal copy, so an
                            // internal file with that name is replaced by the copy.
                            MainActivity.pbBackupZipFile = MainActivity.myExternalFileName;
                            myInternalFilePath = dirPath + "/" + MainActivity.pbBackupZipFile;
                            myInternalUri = Uri.parse(myInternalFilePath);

                            // update TextBlockMsgBackup
                            myTextBlockMsgBackup.setText(MainActivity.myExternalFileName);

                            // create copy from fileout into zipfile
                            copyExtToIntFile(dataUri_1,myInternalUri);

                            try {

                                // The zip is read from the internal copy, not from the picked URI,
                                // so the copy above must finish first. If the copy produced no
                                // file, FileInputStream throws and Unzipping error is shown.
                                FileInputStream myFileInputStream = new FileInputStream(myInternalFilePath);
                                ZipInputStream myZipInputStream = new ZipInputStream(myFileInputStream);
                                ZipEntry myZipEntry = null;

                                while ((myZipEntry = myZipInputStream.getNextEntry()) != null)
                                {

                                    // Entry names are joined to the internal folder path as they
                                    // stand. A name with a folder part, such as sub/a.txt, needs
                                    // that folder to exist, or FileOutputStream throws and the
                                    // catch below reports the error.
                                    String myZfn = dirPath + "/" + myZipEntry.getName();

                                    // skip entries that would be written outside the internal folder
                                    if (!new File(myZfn).getCanonicalPath().startsWith(new File(dirPath).getCanonicalPath() + File.separator)) {
                                        // Canonical paths resolve .. parts, so an entry such as
                                        // ../other.txt lands outside dirPath, fails the prefix
                                        // test, and is closed unread. Adding the separator to the
                                        // prefix stops a sibling folder whose name merely begins
                                        // with the same text from passing.
                                        myZipInputStream.closeEntry();
                                        continue;
                                    }

                                    // Copies in 1024-byte chunks. read returns -1 at the end of
                                    // the current entry, not at the end of the zip, so the inner
                                    // loop stops after each file.
                                    FileOutputStream myFileOutputStream = new FileOutputStream(myZfn);
                                    byte[] myByteBuffer = new byte[1024];
                                    int myLen;

                                    while ((myLen = myZipInputStream.read(myByteBuffer)) != -1)
                                    {
                                        myFileOutputStream.write(myByteBuffer, 0, myLen);
                                    }

                                    myZipInputStream.closeEntry();
                                    myFileOutputStream.close();

                                    // delete from internal storage the already unzipped zip file
                                    deleteFile(myInternalFilePath);

                                }  // while

                                myZipInputStream.close();

                            }
                            catch(Exception ex){
                                // the zip could not be read to its end or an entry not written
                                myTextBlockMsgBackup.setText("Unzipping error");
                            }

                        }  // if (data!=null)

                    }    // if (result.getResultCode() == Activity.RESULT_OK)

                }          // onActivityResult

            });            // myActivityResultLaunchReadZipFile


    // *** handle output coming from external folder picker after intent to select external folder is launched below ***

    // Create ActivityResultLauncher with ActivityResultContracts.StartActivityForResult
    ActivityResultLauncher<Intent> myActivityResultLaunchOpen = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs after the folder-tree picker closes. The whole tree path is kept in
                // myExternalFolderUri, and the part after its last colon in myExternalFolder.
                // Buttons 3 and 5 check myExternalFolder for emptiness before they start.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    Intent data = result.getData();
                    Uri dataUri_1;
                    String myUri_1;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        data = result.getData();
                        if (data!=null) {

                            dataUri_1 = data.getData();
                            myUri_1 = dataUri_1.getPath().toString();

                            int myLen_3 = myUri_1.length();
                            MainActivity.myExternalFolderUri = myUri_1;
                            // Example: the tree path /tree/primary:Parcels has its last colon
                            // before Parcels, so myExternalFolder becomes Parcels. A path with no
                            // colon leaves myPos3 at 0, which drops only the first character.
                            int myPos3 = 0;
                            if (myLen_3 > 0) {
                                for (int i = 0; i < myLen_3; i++) {
                                    if (myUri_1.substring(i, i + 1).equals(":")) {
                                        myPos3 = i;
                                    }
                                }
                                MainActivity.myExternalFolder = myUri_1.substring(myPos3 + 1, myLen_3);
                            }

                            // Shows the chosen folder name and makes its label and box visible.
                            myTextBoxBackup2.setText(MainActivity.myExternalFolder);
                            myTextBlockBackup2.setVisibility(View.VISIBLE);
                            myTextBoxBackup2.setVisibility(View.VISIBLE);

                        }  // if (data!=null)

                    }  // if (result.getResultCode() == Activity.RESULT_OK)

                }   // public void onActivityResult(ActivityResult result)

            });   // ActivityResultLauncher<Intent> myActivityResultLaunchOpen


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_backup_page, container, false);

        // Each view is looked up once here; every listener, timer and helper below reuses these
        // references.
        thiscontext = container.getContext();

        myButton1 = view.findViewById(R.id.button1);
        myButton2 = view.findViewById(R.id.button2);
        myButton3 = view.findViewById(R.id.button3);
        myButton4 = view.findViewById(R.id.button4);
        myButton5 = view.findViewById(R.id.button5);
        myButton6 = view.findViewById(R.id.button6);
        myButton7 = view.findViewById(R.id.button7);
        myTextBlockParcelDistance = view.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance = view.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData = view.findViewById(R.id.TextBlockData);
        myButtonBackup1 = view.findViewById(R.id.buttonBackup1);
        myButtonBackup2 = view.findViewById(R.id.buttonBackup2);
        myButtonBackup3 = view.findViewById(R.id.buttonBackup3);
        myButtonBackup4 = view.findViewById(R.id.buttonBackup4);
        myButtonBackup5 = view.findViewById(R.id.buttonBackup5);

        myTextBlockBackup10 = view.findViewById(R.id.TextBlockBackup10);
        myTextBlockBackup1 = view.findViewById(R.id.TextBlockBackup1);
        myTextBlockBackup2 = view.findViewById(R.id.TextBlockBackup2);

        myTextBoxBackup2 = view.findViewById(R.id.TextBoxBackup2);
        myTextBoxBackup11 = view.findViewById(R.id.TextBoxBackup11);

        myTextBlockMsgBackup = view.findViewById(R.id.TextBlockMsgBackup);
        myTextErrorMsgBackup = view.findViewById(R.id.TextErrorMsgBackup);

        myButtonBackup11 = view.findViewById(R.id.buttonBackup11);
        myButtonBackup12 = view.findViewById(R.id.buttonBackup12);
        mySpinnerBackup11 = view.findViewById(R.id.SpinnerBackup11);

        // actions to be taken upon events
        myButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment = new LoginPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment = new TablePage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // When the parcel has at least one point, the map is told to center on the parcel and draw
        // it, with its center status reset to 0. With no points, the map opens uncentered.
        myButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                }
                else {
                    MainActivity.myMapCenterMode = false;
                }

                Fragment fragment = new MapsFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Opens the same map page with centering off, whatever the parcel holds.
        myButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MainActivity.myMapCenterMode = false;

                Fragment fragment = new MapsFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment = new GnssreceiverPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment = new SettingsPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment = new MenuPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // button to choose external folder to backup files
        myButtonBackup1.setOnClickListener(new View.OnClickListener() {

            // Launches only the tree picker. Its callback stores the folder name that the backup
            // buttons require.
            public void onClick(View v) {

                // build intent to select external folder to backup files
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                myActivityResultLaunchOpen.launch(intent);

            }

        });

        // button to choose a parcel to be restored into internal file system
        myButtonBackup2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // build intent to restore one parcel selected by the user
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Filter to show only text files
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only openable text documents are offered; myActivityResultLaunchReadOneFile
                // handles the pick.
                intent.setType("text/*");

                myActivityResultLaunchReadOneFile.launch(intent);

            }

        });

        // button to backup a correntely seleccted parcel into external file system from internal file system
        myButtonBackup3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // intent to write into a new .txt file
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.setType("text/plain");

                // The suggested title is the selected spinner name plus .txt. myInternalFileName
                // is set here because the write callback runs later and reads the internal file by
                // that name.
                String myParcelName, myParcelFileName;
                myParcelName = MainActivity.pbBackupFileName;
                myParcelFileName = myParcelName + ".txt";
                MainActivity.myInternalFileName = MainActivity.pbBackupFileName;
                // be sure that external backup folder is defined
                if (MainActivity.myExternalFolder.equals("")) {
                    // With no folder chosen, all five backup buttons are disabled and the prompt
                    // is shown, and no picker opens. StartMsgClearBackup hides the prompt and
                    // re-enables the buttons about five seconds later.
                    myButtonBackup1.setEnabled(false);
                    myButtonBackup2.setEnabled(false);
                    myButtonBackup3.setEnabled(false);
                    myButtonBackup4.setEnabled(false);
                    myButtonBackup5.setEnabled(false);
                    myTextErrorMsgBackup.setText(MainActivity.trChooseBackupFolder[MainActivity.myLanguageIndex]);
                    myTextErrorMsgBackup.setVisibility(View.VISIBLE);
                    StartMsgClearBackup();
                    return;
                }
                else {
                    intent.putExtra(Intent.EXTRA_TITLE, myParcelFileName);
                }

                myActivityResultLaunchWriteOneFile.launch(intent);

            } // onClick( ... )

        });

        // button to restore all parcels into internal file system from a zip file
        myButtonBackup4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // build intent to pick the zip file to restore
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Filter to show only zip files
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only zip documents are offered. The callback copies the pick into the internal
                // folder and unpacks it there.
                intent.setType("application/zip");

                myActivityResultLaunchReadZipFile.launch(intent);

            }

        });

        // button to backup ALL parcels into external file system
        myButtonBackup5.setOnClickListener(new View.OnClickListener() {

            // Builds the whole zip on the UI thread before any picker opens, so the click returns
            // only after every parcel has been compressed. The picker is launched only if zipping
            // finished without an exception.
            public void onClick(View v) {

                // this routine creates a dated zip file inside the internal folder
                // next, intent is launched for the user to move the zip file into another folder

                String myZEfn;
                FileOutputStream myFileOutputStream_1=null;
                ZipOutputStream myZipOutputStream_1=null;
                FileInputStream myFileInputStream_1;
                Boolean isSuccessful = false;

                // only if folder exists open the zip file creation
                if (MainActivity.myExternalFolder.equals("")) {
                    myButtonBackup1.setEnabled(false);
                    myButtonBackup2.setEnabled(false);
                    myButtonBackup3.setEnabled(false);
                    myButtonBackup4.setEnabled(false);
                    myButtonBackup5.setEnabled(false);
                    myTextErrorMsgBackup.setText(MainActivity.trChooseBackupFolder[MainActivity.myLanguageIndex]);
                    myTextErrorMsgBackup.setVisibility(View.VISIBLE);
                    StartMsgClearBackup();
                    return;
                }

                MainActivity.pbBackupZipFile = "";

                List<String> myFilesName_1 = new ArrayList<String>();
                File myFolder_1;
                String myPath_1;

                // populate myFilesName_1 list
                myFolder_1 = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
                myPath_1 = myFolder_1.getPath();

                // Names come from myFnBackupArray, which PopulateBackupArray fills from the
                // internal .txt files. Each name gets its folder and the .txt ending back; for
                // example, field1 becomes <internal folder>/field1.txt.
                if (MainActivity.myNumberOfBackupFiles > 0) {
                    for (int i = 0; i < MainActivity.myNumberOfBackupFiles; i++) {
                        myZEfn = myPath_1 + "/" + MainActivity.myFnBackupArray.get(i) + ".txt";
                        myFilesName_1.add(myZEfn);
                    }
                }

                // calendar date-time
                MainActivity.myDateTime = Calendar.getInstance();
                // date formatters
                SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");

                // current date
                String curr_date_str = sdf_date.format(MainActivity.myDateTime.getTime());

                // The name carries the current date as an eight-digit year-month-day stamp. Two
                // runs on the same day therefore build the same name, and the later zip replaces
                // the earlier internal one.
                String myZFile_1 = "Zipped_Parcela_Files_" + curr_date_str + ".zip";
                String zipFile_1 = myPath_1 + "/" + myZFile_1;

                // Stored for the write callback, which rebuilds the internal path from it to copy
                // and then delete the zip.
                MainActivity.pbBackupZipFile = myZFile_1;

                try {
                    myFileOutputStream_1 = new FileOutputStream(zipFile_1);
                    myZipOutputStream_1 = new ZipOutputStream(new BufferedOutputStream(myFileOutputStream_1));

                    for (String myZ_1 : myFilesName_1) {

                        File myZ_2 = new File(myZ_1);
                        myFileInputStream_1 = new FileInputStream(myZ_2);
                        // Each entry takes only the file's own name, without folders, so a restore
                        // unpacks it straight into the internal folder.
                        ZipEntry myZipEntry_1 = new ZipEntry(myZ_2.getName());
                        myZipOutputStream_1.putNextEntry(myZipEntry_1);
                        byte[] myBuffer_1 = new byte[4096];
                        int myLen_2;
                        while ((myLen_2 = myFileInputStream_1.read(myBuffer_1)) != -1) {
                            myZipOutputStream_1.write(myBuffer_1, 0, myLen_2);
                        }

                        myZipOutputStream_1.flush();
                        myFileInputStream_1.close();

                    }

                    myZipOutputStream_1.close();
                    // Set only after the zip stream has closed, which writes the zip's central
                    // directory. Any IOException, including a parcel file that cannot be opened,
                    // leaves it false, and Zipping error is shown instead of the picker.
                    isSuccessful = true;
                } catch (FileNotFoundException fne) {
                    fne.printStackTrace();
                } catch (IOException e) {
                    // couldn't append the file to the Zip stream
                    e.printStackTrace();
                } finally { // make sure the output stream gets closed
                    // The underlying file stream is closed here on every path; errors from this
                    // close are ignored.
                    if (myFileOutputStream_1 != null) {
                        try {
                            myFileOutputStream_1.close();
                        } catch (Exception e) {
                        }
                    }
                }

                if (isSuccessful) {

                    // build intent to save the zip file selected by the user
                    Intent intent_write_zip = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent_write_zip.setType("application/zip");
                    intent_write_zip.putExtra(Intent.EXTRA_TITLE, myZFile_1);

                    myActivityResultLaunchWriteZipFile.launch(intent_write_zip);

                }

                else {

                    // oops some error happened during zipping process
                    myTextBlockMsgBackup.setText("Zipping error");

                }


            }   // onClick(View v)

        });     // onClick

        // spinner to select one file to backup
        mySpinnerBackup11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // pos is 0-based while pbBackupFileIndex is 1-based. Choosing the third row sets the
            // index to 3 and the name to pbBackupFileNames[2].
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                int index;

                // if selection was triggered by code (arrows or list population), we exit
                if (MainActivity.isSpinnerBackup11SelectionForbidden)  {
                    // The flag is cleared on the first call after it was set, so it absorbs a
                    // single selection event caused by code.
                    MainActivity.isSpinnerBackup11SelectionForbidden = false;
                    return;
                }

                myTextBoxBackup11.setBackgroundColor(Color.parseColor("#D3D3D3"));  // gray
                MainActivity.pbBackupFileIndex = pos + 1;
                index = MainActivity.pbBackupFileIndex;
                MainActivity.pbBackupFileName = MainActivity.pbBackupFileNames[index - 1];

            }


            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // button to point to the previos file name
        myButtonBackup11.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int index;

                myTextBlockMsgBackup.setText("");

                // Steps back with wrap-around: from index 1 it goes to the last file. With no
                // files, the index becomes 0 and the guard below skips the update.
                MainActivity.pbBackupFileIndex = MainActivity.pbBackupFileIndex - 1;
                if (MainActivity.pbBackupFileIndex < 1) {
                    MainActivity.pbBackupFileIndex = MainActivity.pbNumberOfBackupFiles;
                }

                if (MainActivity.pbBackupFileIndex > 0) {
                    index = MainActivity.pbBackupFileIndex;
                    MainActivity.pbBackupFileName = MainActivity.pbBackupFileNames[index - 1];

                    myTextBoxBackup11.setBackgroundColor(Color.parseColor("#D3D3D3"));  // gray
                    // Raised before setSelection so that the listener call this triggers returns
                    // at once instead of handling the same choice again.
                    MainActivity.isSpinnerBackup11SelectionForbidden = true;
                    mySpinnerBackup11.setSelection(index - 1);

                }
            }


        });

        // button to point to thw next file name
        myButtonBackup12.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int index;

                myTextBlockMsgBackup.setText("");

                // Steps forward with wrap-around. Example with 3 files: index 3 becomes 4, which
                // exceeds the count, so it returns to 1.
                MainActivity.pbBackupFileIndex = MainActivity.pbBackupFileIndex + 1;
                if (MainActivity.pbBackupFileIndex > MainActivity.pbNumberOfBackupFiles) {
                    MainActivity.pbBackupFileIndex = 1;
                }

                if (MainActivity.pbBackupFileIndex > 0) {
                    index = MainActivity.pbBackupFileIndex;
                    MainActivity.pbBackupFileName = MainActivity.pbBackupFileNames[index - 1];

                    myTextBoxBackup11.setBackgroundColor(Color.parseColor("#D3D3D3"));  // gray
                    MainActivity.isSpinnerBackup11SelectionForbidden = true;
                    mySpinnerBackup11.setSelection(index - 1);

                }
            }

        });

        // initialize fragment data
        InitBackupPage();

        // apply selected language to all text blocks
        SetLanguageText();

        // call service to check GPS coordinates
        StartLocationServiceTimer();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the coordinate refresh tied to this view. The message-clear timer is not held in a
        // field; it cancels itself after its fifth tick.
        myTimerService.cancel();
    }

    /**
     * Fills the page each time onCreateView runs: it shows the stored folder, rebuilds the file
     * list and spinner, and writes the first GPS line. It must run after the views are looked up.
     */
    public void InitBackupPage() {

        String myData;

        // initialize page data

        // display backup folder selected by user
        myTextBoxBackup2.setText(MainActivity.myExternalFolder);

        // populate spinner
        MainActivity.isSpinnerBackup11SelectionForbidden = true;
        // The flag set just before absorbs a selection event that installing the new adapter may
        // fire, so filling the list does not count as a user choice.
        PopulateBackupList();

        if (!MainActivity.myFirstGpsCoordinatesArrived) {

            // display first part of textblockdata
            myData = MainActivity.trWaitForGps[MainActivity.myLanguageIndex];
        }
        else {

            // The line has the form (longitude;latitude)[accuracy m]{satellites}speed m/s source,
            // the same form CheckNewCoordinates builds on each tick.
            myData = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s "+ MainActivity.myShowTxSource;
        }

        myTextBlockData.setText(myData);

    }

    /**
     * Each text is picked by myLanguageIndex from a MainActivity array, so every one of these
     * arrays needs an entry at that index.
     */
    public void SetLanguageText(){

        myTextBlockBackup1.setText(MainActivity.trBackupInfo[MainActivity.myLanguageIndex]);
        myTextBlockBackup2.setText(MainActivity.trYourBackupFolder[MainActivity.myLanguageIndex]);
        myTextBlockBackup10.setText(MainActivity.trSelectFileToBackup[MainActivity.myLanguageIndex]);

        myButtonBackup1.setText(MainActivity.trChooseBackupFolder[MainActivity.myLanguageIndex]);
        myButtonBackup2.setText(MainActivity.trRestoreOneFile[MainActivity.myLanguageIndex]);
        myButtonBackup3.setText(MainActivity.trBackupOneFile[MainActivity.myLanguageIndex]);
        myButtonBackup4.setText(MainActivity.trRestoreZipFile[MainActivity.myLanguageIndex]);
        myButtonBackup5.setText(MainActivity.trBackupZipFile[MainActivity.myLanguageIndex]);

    }


    /**
     * Creates a new Timer on each call. It ticks every 1000 ms after a 1000 ms delay; on the fifth
     * tick myMsgElapsed reaches 5, roughly five seconds in, and the timer cancels itself and
     * clears the prompt.
     */
    private void StartMsgClearBackup() {

        // initialyse time counter
        myMsgElapsed = 0;

        // call time check if screen needs clearing
        final Timer myTimerMsgClearBackup = new Timer();
        TimerTask myTimerTaskMsgClearBackup = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so no view is touched here;
                // displayMsgClearBackup posts that work to the main looper.
                myMsgElapsed++;

                // cancel() stops the Timer and ends its thread, so displayMsgClearBackup runs
                // once.
                if (myMsgElapsed > 4) {
                    myTimerMsgClearBackup.cancel();
                    displayMsgClearBackup();
                }

            }
        };

        myTimerMsgClearBackup.schedule(myTimerTaskMsgClearBackup,1000, 1000);  // delay(ms),period(ms)

    }
    private void displayMsgClearBackup() {

        // define handler for running on the UI thread and enable all buttons
        Handler myhandler = new Handler(Looper.getMainLooper());
        // Android views may only be changed on the UI thread, so hiding the prompt and re-enabling
        // the buttons is queued on the main looper.
        myhandler.post(new Runnable() {
            @Override
            public void run() {
                // do UI tasks here
                myTextErrorMsgBackup.setVisibility(View.INVISIBLE);
                myTextErrorMsgBackup.setText("");

                myButtonBackup1.setEnabled(true);
                myButtonBackup2.setEnabled(true);
                myButtonBackup3.setEnabled(true);
                myButtonBackup4.setEnabled(true);
                myButtonBackup5.setEnabled(true);

            }});

    }

    /**
     * The coordinates are first refreshed after 2 s and then every second, but only after the
     * first GPS fix has arrived. onDestroyView cancels the timer.
     */
    private void StartLocationServiceTimer() {

        // periodically refresh the displayed coordinates once GPS data is available
        TimerTask myTimerTaskService = new TimerTask() {
            @Override
            public void run() {

                // Runs on the timer thread and reads MainActivity's flag directly. Before the
                // first fix the tick does nothing, so the wait text set by InitBackupPage stays;
                // only the redraw is moved to the UI thread.
                if (MainActivity.myFirstGpsCoordinatesArrived) {
                    displayServiceTimer();
                }

            }
        };

        myTimerService = new Timer();
        myTimerService.schedule(myTimerTaskService,2000, 1000);  // delay(ms),period(ms)

    }
    private void displayServiceTimer() {

        // define handler for running on the UI thread and check new coordinates
        Handler myhandler = new Handler(Looper.getMainLooper());
        myhandler.post(new Runnable() {
            @Override
            public void run() {

                CheckNewCoordinates();

            }});

    }

    /**
     * Called on the UI thread through displayServiceTimer. It refreshes both distance labels, then
     * rebuilds the coordinate line from MainActivity's latest display strings.
     */
    private void CheckNewCoordinates() {

        String myData;

        // display parcel distance
        DisplayParcelDistance();

        // display route distance
        DisplayRouteDistance();

        myData = "("+MainActivity.myShowTxLongitude+";"+MainActivity.myShowTxLatitude+")["+MainActivity.myShowTxAccuracy+"m]{"+MainActivity.txNumberOfSatellites+"}"+MainActivity.myShowTxSpeedms+"m/s "+MainActivity.myShowTxSource;
        myTextBlockData.setText(myData);

    }


    private void DisplayParcelDistance() {

        double myPresentLatitude,myPresentLongitude,myParcelLatitude,myParcelLongitude;
        double myParcelDistance;

        String myParcelDistanceStr;

        DecimalFormat formatter = new DecimalFormat("#.0");

        if (MainActivity.pcNumberOfPoints > 0) {

            // pcPointIndex is 1-based, so the current parcel point is at pcPointIndex - 1. The
            // distance is measured from that point to the present position.
            myParcelLatitude = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
            myParcelLongitude = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
            myPresentLatitude = MainActivity.myShowLatitude;
            myPresentLongitude = MainActivity.myShowLongitude;

        //  print red if a quadrilateral was created, otherwise cyan
            if (MainActivity.quNumberOfPoints > 1) {
                myTextBlockParcelDistance.setTextColor(Color.RED);
            }
            else {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }

            // Under 1000 m the distance is shown in metres with one decimal, otherwise in
            // kilometres. For example, 523.47 m gives 523.5m and 1534 m gives 1.5km. The # before
            // the point drops a leading zero, so 0.4 m shows as .4m.
            myParcelDistance = HaversineInMeter(myParcelLatitude, myParcelLongitude, myPresentLatitude, myPresentLongitude);
            // meters
            if (myParcelDistance < 1000) {
                myParcelDistanceStr = formatter.format(myParcelDistance);
                myTextBlockParcelDistance.setText(myParcelDistanceStr+"m");
            }
            else {
                // kilometers
                myParcelDistanceStr = formatter.format(myParcelDistance / 1000.0);
                myTextBlockParcelDistance.setText(myParcelDistanceStr + "km");
            }

        }

        else {
            myTextBlockParcelDistance.setText("");
        }

    }

    private void DisplayRouteDistance() {

        String myData="";

        double myRouteDistanceKm;
        String myRouteDistanceStr;

        DecimalFormat formatter = new DecimalFormat("#.0");
        DecimalFormat formatter_2 = new DecimalFormat("#.00");

        // The route distance shows only while myTrackingStatus is 1; otherwise the label is
        // emptied. Under 1000 m it shows metres with one decimal, from 1000 m to below 10000 m
        // kilometres with two decimals, and from 10000 m on kilometres with one decimal. So 2346 m
        // shows as 2.35km and 12345 m as 12.3km, each after a leading space.
        if (MainActivity.myTrackingStatus == 1) {

            if (MainActivity.myRouteDistance < 1000) {
                myRouteDistanceStr = formatter.format(MainActivity.myRouteDistance);
                myData = " " + myRouteDistanceStr + "m";
            }
            else {
                // kilometers
                myRouteDistanceKm = MainActivity.myRouteDistance / 1000.0;
                if (MainActivity.myRouteDistance >= 10000) {
                    myRouteDistanceStr = formatter.format(myRouteDistanceKm);
                    myData = " " + myRouteDistanceStr + "km";
                }
                else {
                    myRouteDistanceStr = formatter_2.format(myRouteDistanceKm);
                    myData = " " + myRouteDistanceStr + "km";
                }
            }
        }

        myTextBlockRouteDistance.setText(myData);

    }

    // Haversine distance in meters between Latitude1, Longitude1, Latitude2, Longitude2
    private double HaversineInMeter(double myLatitude1, double myLongitude1, double myLatitude2, double myLongitude2) {

        // distance between latitudes and longitudes
        double myDeltaLatitude = Math.toRadians(myLatitude2 - myLatitude1) / 2.0;
        // Both half-differences are taken from the degree values before the latitudes are
        // converted below; moving the conversion first would convert the latitudes twice.
        double myDeltaLongitude = Math.toRadians(myLongitude2 - myLongitude1) / 2.0;

        // convert to radians
        myLatitude1 = Math.toRadians(myLatitude1);
        myLatitude2 = Math.toRadians(myLatitude2);

        // apply formulae
        double myAuxVariable_1 = Math.pow(Math.sin(myDeltaLatitude), 2.0) + Math.pow(Math.sin(myDeltaLongitude), 2.0) * Math.cos(myLatitude1) * Math.cos(myLatitude2);
        // The first value is the squared half-chord between the points and this one is the central
        // angle in radians. Multiplying by 6378.137 km, the WGS 84 equatorial radius, and by 1000
        // gives metres. Example: points 0.001 degrees of latitude apart give an angle of about
        // 1.745e-5 and a distance of about 111.3 m.
        double myAuxVariable_2 = 2.0 * Math.atan2(Math.sqrt(myAuxVariable_1), Math.sqrt(1.0 - myAuxVariable_1));

        // final distance in meters
        return 6378.137 * myAuxVariable_2 * 1000.0;

    }

    /**
     * Rebuilds pbBackupFileNames from the sorted folder scan and selects pbNewBackupFileName if it
     * is in the list, otherwise the first name.
     */
    private void PopulateBackupList() {

        int i;
        String myParcelName;
        int myParcelIndex = 1;   // position of pointer that will point at the list of spinner

        // pb is parcel backup data

        // first populate files to backup names array data
        MainActivity.pbNumberOfBackupFiles = 0;
        PopulateBackupArray();

        if (MainActivity.myNumberOfBackupFiles > 0) {
            for (i = 0; i < MainActivity.myNumberOfBackupFiles; i++) {
                myParcelName = MainActivity.myFnBackupArray.get(i);
                // Names beyond pbMaxNumberOfBackupFiles are dropped, so the spinner and the
                // single-file backup see at most that many. The button-5 zip still walks all of
                // myFnBackupArray.
                if (MainActivity.pbNumberOfBackupFiles < MainActivity.pbMaxNumberOfBackupFiles) {
                    MainActivity.pbBackupFileNames[MainActivity.pbNumberOfBackupFiles] = myParcelName;
                    MainActivity.pbNumberOfBackupFiles++;
                    // look for newly added parcel
                    if (myParcelName.equals(MainActivity.pbNewBackupFileName)) {
                        // store ot spinner list position to be next shown
                        myParcelIndex = MainActivity.pbNumberOfBackupFiles;
                    }
                }
            }
        }

        // populate spinner
        addItemsOnMySpinnerBackup11();

        // tells user how many files were found to be backup up
        String myParcelDigits = String.format("%1d", MainActivity.pbNumberOfBackupFiles);
        // %1d writes the count as plain digits, so 7 files show as the translated label followed
        // by =7.
        myTextBlockMsgBackup.setText(MainActivity.trNumberOfParcels[MainActivity.myLanguageIndex] + "=" + myParcelDigits);

        // if there is at least one file
        if (MainActivity.pbNumberOfBackupFiles > 0) {

            // select position on spinner
            MainActivity.isSpinnerBackup11SelectionForbidden = true;
            // myParcelIndex is 1-based, hence position myParcelIndex - 1. The flag stops this
            // choice, made by code, from being handled as a user pick.
            mySpinnerBackup11.setSelection(myParcelIndex - 1);

            // store selection as pointer of spinner list
            MainActivity.pbBackupFileName = MainActivity.pbBackupFileNames[myParcelIndex - 1];
            MainActivity.pbBackupFileIndex = myParcelIndex;

        }


    }


    /**
     * Scans the internal folder and keeps the names, without .txt, of text files that do not start
     * with AB- or XY-. For example, field2.txt gives field2, AB-1.txt and notes.csv are skipped,
     * and a.txt gives a. Names of four characters or fewer are never kept.
     */
    private void PopulateBackupArray() {

        // get files from internal file system

        MainActivity.myNumberOfBackupFiles = 0;
        MainActivity.myFolderPath = MainActivity.myContext.getFilesDir().getAbsolutePath() + "/" + MainActivity.myInternalFolder;
        File file = new File(MainActivity.myFolderPath);
        File list[] = file.listFiles();

        // listFiles returns null when the folder is missing or cannot be read. In that case the
        // count stays 0 and myFnBackupArray keeps its earlier entries.
        if (list != null) {

            // clear myFnBackupArray
            MainActivity.myFnBackupArray.clear();

            // scan files
            for (File z : list) {

                String myZFn = z.getName();
                int myLen = myZFn.length();
                if (myLen > 4) {

                    String myExt = myZFn.substring(myLen - 4, myLen);
                    String myZFn1 = myZFn.substring(0, myLen - 4);

                    // skip files whose names start with "AB-" or "XY-"
                    boolean myIsIdFile = false;
                    // A name longer than four characters has at least five, so the first three are
                    // always in range.
                    String myZFn2 = myZFn.substring(0, 3);
                    if ((myZFn2.equals("AB-")) ||
                            (myZFn2.equals("XY-"))) {
                        myIsIdFile = true;
                    }

                    // only include text based parcel files
                    if (!myIsIdFile && myExt.equals(".txt")) {

                        MainActivity.myFnBackupArray.add(myZFn1);

                    }
                }

                // Sorting and counting sit inside the scan and rerun after each file. Once the
                // scan ends, the list holds every kept name in String order, with uppercase
                // letters before lowercase.
                Collections.sort(MainActivity.myFnBackupArray);
                MainActivity.myNumberOfBackupFiles = MainActivity.myFnBackupArray.size();

            }

        }

    }

    /**
     * With no files the adapter is not replaced, so the spinner keeps whatever list it last
     * showed.
     */
    public void addItemsOnMySpinnerBackup11(){

        int i;
        if(MainActivity.pbNumberOfBackupFiles > 0) {
            List<String> list = new ArrayList<String>();
            for(i = 0; i < MainActivity.pbNumberOfBackupFiles; i++) {
                list.add(MainActivity.pbBackupFileNames[i]);
            }
            // The list holds plain strings shown in the platform's simple spinner layouts; the
            // adapter needs the context kept in onCreateView.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thiscontext, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mySpinnerBackup11.setAdapter(dataAdapter);
        }

    }


    /**
     * Takes the document's own name, as its provider gives it, into myExternalFileName, since a
     * document id such as the downloads provider's is only a number.
     */
    private void TakeDocumentName(Uri myFUri) {
        // Asks only for the display-name column. A null cursor or an empty result keeps the name
        // that was cut from the path.
        Cursor myCursor = MainActivity.myContext.getContentResolver().query(myFUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (myCursor != null) {
            if (myCursor.moveToFirst()) {
                MainActivity.myExternalFileName = myCursor.getString(0);
            }
            myCursor.close();
        }
    }

    /**
     * Reads the document line by line through the content resolver and rejoins the lines with \n,
     * since readLine strips both \n and \r\n endings. If reading fails midway, the lines read so
     * far are still stored.
     */
    private void ReadExternalFileContent(Uri myFUri) {

        int myLen1;
        String myFR = "", myLine = "";

        // initialize file content at MainActivity variable
        MainActivity.myFileRecord="";

        try {

            InputStream is = MainActivity.myContext.getContentResolver().openInputStream(myFUri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while ( (myLine = reader.readLine()) != null) {
                myLine = myLine + "\n";
                myFR = myFR + myLine;
            }
            reader.close();
            is.close();

        } catch (Exception e) { /* handle exception */ }

        // remove last added carrige return
        myLen1 = myFR.length();
        // Removes the final \n added above. Lines a and b give a\nb\n, which is stored as a\nb. A
        // lone empty line gives \n, of length 1, so myFileRecord stays empty and the callers skip
        // the write.
        if (myLen1 > 1) {
            MainActivity.myFileRecord = myFR.substring(0,myLen1-1);
        }

    }

    // write internal file
    private void WriteInternalFileContent() {

        // The folder is made first so that FileWriter can create the file in it. The file takes
        // the document's display name, extension included, and replaces any internal file with
        // that name.
        CreateInternalFolder();
        File directory = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
        File file = new File(directory, MainActivity.myExternalFileName);

        try {
            FileWriter writer = new FileWriter(file, false);
            writer.write(MainActivity.myFileRecord);
            writer.close();
            // let the user know
            String myFn = MainActivity.myExternalFileName + MainActivity.trFileWasRestored[MainActivity.myLanguageIndex];
            myTextBlockMsgBackup.setText(myFn);
        } catch (IOException e) {}

    }

    private void ReadInternalFileContent() {

        int myLen1;
        String myLine;

        String myFR = "";

        FileReader myReader;

        // The spinner shows internal names without .txt, so the extension is added back here.
        String myInternalFileNameTxt = MainActivity.myInternalFileName + ".txt";

        CreateInternalFolder();

        myFR = "";
        myLine = "";

        // initialize file content at MainActivity variable
        MainActivity.myFileRecord = "";

        try {

            File directory = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
            myReader = new FileReader(new File(directory, myInternalFileNameTxt));

            BufferedReader reader = new BufferedReader(myReader);
            while ( (myLine = reader.readLine()) != null) {
                myLine = myLine + "\n";
                myFR = myFR + myLine;
            }
            reader.close();

        } catch (Exception e) { /* handle exception */ }

        // remove last added carrige return
        myLen1 = myFR.length();
        // Same trimming as in ReadExternalFileContent. If the internal file is missing, FileReader
        // throws and the record stays empty.
        if (myLen1 > 1) {
            MainActivity.myFileRecord = myFR.substring(0,myLen1-1);
        }

    }

    private void WriteExternalFileContent(Uri myFUri) {

        try {
            // Writes the record as it stands, with \n line ends, using OutputStreamWriter's
            // default charset, which is UTF-8 on Android. The success message appears only if no
            // IOException occurred.
            OutputStream outputStream = MainActivity.myContext.getContentResolver().openOutputStream(myFUri);
            BufferedWriter BuffWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            BuffWriter.write(MainActivity.myFileRecord);
            BuffWriter.flush();
            BuffWriter.close();
            // let the user know
            String myFn = MainActivity.myInternalFileName + MainActivity.trFileWasBackuped[MainActivity.myLanguageIndex];
            myTextBlockMsgBackup.setText(myFn);
        } catch (IOException e) {}

    }

    private void CreateInternalFolder() {

        File directory = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);

        // create directory and set access
        if (!directory.exists()) {
            // Permission bits are set only when the folder is first created; an existing folder
            // keeps its own.
            directory.mkdirs();
            directory.setExecutable(true);
            directory.setReadable(true);
            directory.setWritable(true);
        }

    }

    private void deleteFile(String file) {

        try {

            File fileToDelete = new File(file);
            // File.delete signals failure by returning false, which is ignored here, so a missing
            // file raises no error.
            fileToDelete.delete();

        }
        catch(Exception err){}


    }   // end of deleteFile

    /**
     * Copies raw bytes, 1024 at a time, from a plain internal path, read back out of the parsed
     * URI, to a document opened through the content resolver. An exception stops the copy; the
     * document then holds whatever was written so far, and no message is shown.
     */
    private void copyIntToExtFile(Uri myInternalUri,Uri myExternalUri) {

        String src,fileout;
        src = myInternalUri.getPath();
        fileout = myExternalUri.getPath();

        int count = 0;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(src);
            OutputStream osw =  MainActivity.myContext.getContentResolver().openOutputStream(myExternalUri);
            byte[] buffer = new byte[1024];
            while ((count = inputStream.read(buffer))!= -1) {
                osw.write(buffer,0,count);
            }
            inputStream.close();
            osw.flush();
            osw.close();
        }
        catch(Exception err){}

    }

    /**
     * Works like copyIntToExtFile in the other direction. The source is opened through the content
     * resolver, and the target is the internal path, which FileOutputStream creates or truncates.
     */
    private void copyExtToIntFile(Uri myExternalUri,Uri myInternalUri) {

        String myExternalPath;
        String myInternalPath;

        myExternalPath = myExternalUri.getPath();
        myInternalPath = myInternalUri.getPath();

        int count = 0;
        InputStream inputStream = null;
        try {
            inputStream = MainActivity.myContext.getContentResolver().openInputStream(myExternalUri);
            OutputStream osw = new FileOutputStream(myInternalPath);
            byte[] buffer = new byte[1024];
            while ((count = inputStream.read(buffer))!= -1) {
                osw.write(buffer,0,count);
            }
            inputStream.close();
            osw.flush();
            osw.close();
        }
        catch(Exception err){}

    }

}
