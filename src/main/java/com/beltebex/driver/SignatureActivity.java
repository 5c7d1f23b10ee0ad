/*
 * Collects a customer's signature for a stop's delivery transactions and turns it into a Base64
 * JPEG string. The signature is either drawn on a SignatureView or photographed on paper. onCreate
 * uses the intent extras and TripController to find the trip, stop and transaction, and builds the
 * list of transactions being signed. Then the Done button, or a confirmed signature photo, hands
 * the image to sendSignatureImage. That method marks the transactions finished, saves the trip,
 * passes one invoice per signed transaction to InvoiceController and can build a PDF for each one.
 * It then opens the in-quantity form or exits through the print preview. In QC report and credit
 * modes no trip is loaded, and the encoded signature is returned to the caller as an activity
 * result instead.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.InvoiceController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.SignatureView;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.PDFBuilder;
import com.beltebex.driver.utility.report.Report;
import com.beltebex.driver.utility.report.TransactionPDFBuilder;
import com.beltebex.driver.utility.report.TransactionPDFBuilderParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The screen state lives in the fields below, filled from the intent in onCreate and read later by
 * the listeners, onActivityResult and sendSignatureImage.
 */
public class SignatureActivity extends BaseActivity
{
    /**
     * These identify the trip, stop and transaction from the intent extras. They are sent on
     * unchanged to InQuantityActivity, and mCreditKey is echoed back to the caller in credit mode.
     */
    private String mTripNumber, mTransactionNumber, mTripCompany, mTransactionCompany, mTransactionTypeCode, mCreditKey;
    private int mStopNumber;
    private double mTotalPrice;
    /**
     * When mIsMergedTransactions is true, every unfinished sales order on the stop is signed at
     * once. invoiceSent turns true inside sendSignatureImage, and refresh() only exits once it is
     * set.
     */
    private boolean mIsMergedTransactions, mIsQCReport, mIsCredit, invoiceSent = false;

    /**
     * Holds the transactions covered by this signature: one element normally, or all unfinished
     * sales orders when merged. It decides whether the in-quantity form opens and supplies the ids
     * passed to it.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * Collects one report reference per generated PDF. onExitActivity hands them to
     * ReportPreviewActivity under the TRANSACTION type, and the list is empty when no PDF was
     * built.
     */
    private ArrayList<String> mReportRefs;
    private ProgressDialog mProgressDialog;

    private Trip mTrip;
    private Stop mStop;
    private Transaction mTransaction;
    private SignatureView mSignatureView;
    private Bitmap mSignaturePhoto; // the photo of a paper signature, printed in the pad's place
    private EditText mPrintedName;

    /**
     * This is a field because the touch listener, the text watcher, the clear button and
     * showDoneButtonAnimated all switch its visibility.
     */
    Button doneButton;
    
    /**
     * Request code for the PhotoActivity preview that confirms a signature photo. The camera
     * capture itself uses the literal code 7610.
     */
    static final int REQUEST_CONFIRM_SIGNATURE_PHOTO = 13201;
    /**
     * Both signature sources use this format: the drawn pad at quality 75 and the paper photo at
     * quality 100.
     */
    public static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;

    @Override
    protected boolean getShouldShowHosPrompts() { return false; }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_signature);

        hideBaseUI();

        ///////////////// region - Retrieve Passed Parameters /////////////////

        final Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its Java default, so the flags read false and the ids
        // stay null.
        if (bundle != null)
        {
            mTripNumber = bundle.getString("tripNumber");
            mTripCompany = bundle.getString("tripCompany");
            mStopNumber = bundle.getInt("stopNumber");
            mTransactionNumber = bundle.getString("transactionNumber");
            mTransactionCompany = bundle.getString("transactionCompany");
            mTransactionTypeCode = bundle.getString("transactionTypeCode");
            mIsMergedTransactions = bundle.getBoolean("mergeAllSalesOrderTransactions");
            mTotalPrice = bundle.getDouble("totalPrice");
            // Both extras default to false, so callers that don't set them get the normal delivery
            // signing mode.
            mIsQCReport = bundle.getBoolean("isQCReport", false);
            mIsCredit = bundle.getBoolean("isCredit", false);
            mCreditKey = bundle.getString("creditKey", null);

            // QC report and credit captures never touch trip data, so mTrip, mStop and
            // mTransaction stay null in those modes. Later code that uses them is guarded by the
            // same two flags.
            if (!mIsQCReport && !mIsCredit)
            {
                // Lookup runs as a chain: trip by number and company, stop by number, then
                // transaction by number, company and type code. Any miss finishes the activity and
                // returns before the UI is wired.
                mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
                if (mTrip != null)
                {
                    mStop = mTrip.findStop(mStopNumber);
                    if (mStop != null)
                    {
                        mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
                        if (mTransaction != null)
                        {
                            mTransactionList = new ArrayList<>();
                            if (mIsMergedTransactions)
                            {
                                try
                                {
                                    // In merged mode the signature covers all unfinished sales
                                    // orders on the stop, not only the passed transaction.
                                    // mTransaction is still used later for the address and whom
                                    // code.
                                    mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());
        
                                    // Set the grand total on each transaction
                                    for(Transaction transaction : mTransactionList)
                                    {
                                        // Stores the computed price as the transaction's total.
                                        // For example, a transaction whose getTotalPrice returns
                                        // 12.50 gets setTotal(12.50) before it is invoiced or
                                        // printed.
                                        transaction.setTotal(transaction.getTotalPrice());
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    // Any failure while collecting the merged orders closes the
                                    // activity.
                                    finish();
                                }
                            }
                            else
                            {
                                try
                                {
                                    // The single-transaction list holds only the passed
                                    // transaction, so the in-quantity check and the invoice loop
                                    // see exactly one element.
                                    mTransactionList.add(mTransaction);
                                    mTransaction.setTotal(mTransaction.getTotalPrice());
                                }
                                catch (NullPointerException e)
                                {
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        }
                        else
                        {
                            finish();
                            return;
                        }
                    }
                    else
                    {
                        finish();
                        return;
                    }
                }
                else
                {
                    finish();
                    return;
                }
            }
        }

        //////////////// endregion - Retrieve Passed Parameters ////////////////

        //////////////////// region - Setup Activity UI ////////////////////

        final SignatureActivity activity = this;
        // The chained assignment keeps a final local for the lambdas below and a field that
        // sendSignatureImage reads for the PDF bitmap.
        final SignatureView signatureView = mSignatureView = findViewById(R.id.signatureView);
        Button cancelButton = findViewById(R.id.cancelButton), clearButton = findViewById(R.id.clearButton);
        final ImageButton signaturePhotoButton = findViewById(R.id.signaturePhotoButton);
        doneButton = findViewById(R.id.doneButton);

        // The printed name is likewise held both as a final local for the listeners and as the
        // field mPrintedName, whose trimmed text goes on the PDFs.
        final EditText text = mPrintedName = (EditText)findViewById(R.id.printedName);
        // This row holds the printed-name input. The touch listener checks its visibility to
        // decide whether a name is needed before Done may appear.
        final LinearLayout layout = findViewById(R.id.linearLayout1);

        // Created before any mode check, so onExitActivity can always turn it into an array, even
        // when no PDF was generated.
        mReportRefs = new ArrayList<>();

        if(mIsQCReport || mIsCredit)
        {
            if(mIsQCReport)
            {
                // Both special modes reuse the same TextView (id paca) to show their own
                // disclaimer text in place of the delivery wording.
                TextView qcDisclaimerTextView = findViewById(R.id.paca);
                qcDisclaimerTextView.setText(getString(R.string.qc_report_signature_disclaimer));
            }
            else
            {
                TextView creditDisclaimerTextView = findViewById(R.id.paca);
                creditDisclaimerTextView.setText("Credit");
            }
        }
        else
        {
            // The pattern gives grouped thousands and exactly two decimals. For example, 1234.5
            // formats as "1,234.50" and 0.5 as ".50", because integer digits are optional.
            final DecimalFormat format = new DecimalFormat("#,###.00");
            TextView signatureTotal = findViewById(R.id.signatureTotal);

            // In single-signature mode the shown total is the stop's sales orders for this
            // transaction's whom code, not the passed totalPrice.
            if (Constants.SINGLE_SIGNATURE_PER_STOP)
            {
                signatureTotal.setText(getString(R.string.label_dollar_amount, format.format(mStop.getStopSalesOrdersTotal(mTransaction.getWhomCode()))));
            }
            else
            {
                // mTotalPrice is 0.0 when the extra is missing, and then the label is left as laid
                // out.
                if (mTotalPrice != 0)
                {
                    signatureTotal.setText(getString(R.string.label_dollar_amount, format.format(mTotalPrice)));
                }
            }

            // The photo button is hidden if the stop disallows photos (checked only in
            // single-signature mode), if the transaction disallows them, or if the device has no
            // back camera.
            if (
                    (Constants.SINGLE_SIGNATURE_PER_STOP && !mStop.allowSignaturePhoto()) ||
                    !mTransaction.allowSignaturePhoto() ||
                    !Utilities.hasBackFacingCamera(this)
            )
            {
                signaturePhotoButton.setVisibility(View.GONE);
            }
            else
            {
                signaturePhotoButton.setOnClickListener(v -> {
                    // When a printed name is required, the photo cannot start until one is typed,
                    // because the photo path later sends the name from this same field.
                    if (Constants.REQUIRE_PRINT_NAME && Utilities.isNullOrEmpty(text.getText().toString())){
                        showToast_Long(R.string.toast_signature_photo_missing_printed_name);
                        return;
                    }
                    // Both the stop and transaction flags are checked again at click time,
                    // including outside single-signature mode, where the visibility test above
                    // ignored the stop.
                    if (mStop.allowSignaturePhoto() && mTransaction.allowSignaturePhoto())
                    {
                        // With permission granted, the camera activity starts under code 7610.
                        // Otherwise permission is requested, and onRequestPermissionsResult
                        // launches the camera once everything is granted.
                        if (takePhotoPermissionsCheck())
                        {
                            startActivityForResult(new Intent(SignatureActivity.this, SignaturePhotoActivity.class), 7610);
                        }
                        else
                        {
                            requestPhotoPermissions();
                        }
                    }
                    else
                    {
                        showToast_Long(R.string.toast_signature_photo_feature_disabled);
                    }
                });
            }
        }

        // The name row is hidden when a name isn't required and in QC or credit mode. A hidden row
        // means a pen stroke alone is enough to reveal Done.
        if(!Constants.REQUIRE_PRINT_NAME || mIsQCReport || mIsCredit)
        {
            layout.setVisibility(View.GONE);
        }

        signatureView.setOnTouchListener((v, motionEvent) -> {
            // Done appears when a stroke ends if the name row is hidden or already holds text.
            // With a required but empty name, a stroke does nothing, and typing the name later
            // shows Done through afterTextChanged.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && (layout.getVisibility() != View.VISIBLE || !Utilities.isNullOrEmpty(text.getText().toString())))
            {
                showDoneButtonAnimated();
            }

            // Calls performClick so the view's click handling runs for each touch event, and
            // returns its result as the touch-consumed flag.
            return v.performClick();
        });

        // Cancel asks for confirmation first. Confirming finishes the activity without setting a
        // result or sending anything.
        cancelButton.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                new ContextThemeWrapper(SignatureActivity.this, android.R.style.Theme_Holo_Dialog));
        
            alert.setTitle(R.string.alert_title_signature_exit);
            alert.setMessage(R.string.alert_message_signature_exit);
            
            alert.setPositiveButton(R.string.alert_button_positive_signature_exit, (dialog, which) -> activity.finish());
            
            alert.setNegativeButton(R.string.alert_button_negative_signature_exit, null);
            
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        });

        clearButton.setOnClickListener(view -> {
            // Clearing the pad hides Done again, so a new stroke is needed before anything can be
            // submitted.
            signatureView.clear();
            doneButton.setVisibility(View.INVISIBLE);
        });

        doneButton.setOnClickListener(view -> {
            // Done always encodes the drawn pad. A paper photo goes through onActivityResult
            // instead and never passes through this listener.
            final Bitmap bitmap = signatureView.getBitmap();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Encodes the pad as a JPEG at quality 75. NO_WRAP keeps the Base64 text on one line
            // without newline characters.
            bitmap.compress(IMAGE_FORMAT, 75, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String signatureImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            
            // A normal delivery sends the invoices here. QC and credit modes hand the encoded
            // image back to the calling activity and close.
            if (!mIsQCReport && !mIsCredit)
            {
                sendSignatureImage(signatureImage, text.getText().toString());
            }
            else
            {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("signature", signatureImage);
                if(mIsCredit)
                {
                    // The credit key is echoed back unchanged so the caller can match this
                    // signature to the credit it asked for.
                    returnIntent.putExtra("creditKey", mCreditKey);
                }

                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        text.addTextChangedListener(new TextWatcher()
        {
            /**
             * This method is called to notify you that, within s, the count characters beginning at start are about to be replaced by new text with length after. It is an error to attempt to make changes to s from this callback.
             * @param s A CharSequence value
             * @param start An Integer value
             * @param count An Integer value
             * @param after An Integer value
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            /**
             * This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before. It is an error to attempt to make changes to s from this callback.
             * @param s A CharSequence value
             * @param start An Integer value
             * @param before An Integer value
             * @param count An Integer value
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            /**
             * This method is called to notify you that, somewhere within s, the text has been changed. It is legitimate to make further changes to s from this callback, but be careful not to get yourself into an infinite loop, because any changes you make will cause this method to be called again recursively. (You are not told where the change took place because other afterTextChanged() methods may already have made other changes and invalidated the offsets. But if you need to know here, you can use setSpan(Object, int, int, int) in beforeTextChanged(CharSequence, int, int, int) or onTextChanged(CharSequence, int, int, int) to mark your place and then look up from here where the span ended up.
             * @param s An Editable value
             */
            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every edit. Done shows only when the pad has been touched and the
                // name is non-empty, so deleting the whole name hides Done again.
                if (signatureView.hasBeenTouched() && !Utilities.isNullOrEmpty(s.toString()))
                {
                    showDoneButtonAnimated();
                }
                else
                {
                    doneButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        ///////////////////// endregion - Setup Activity UI /////////////////////
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        // The HOS UI is hidden every time the activity becomes visible, not just on first
        // creation.
        hideHOSUI();
    }

    @Override
    public void refresh()
    {
        // Before a signature has been sent, refresh() does nothing. Afterwards it leaves through
        // onExitActivity, so no second submission can start from this screen.
        if (invoiceSent)
        {
            onExitActivity();
        }
    }

    /**
     * Opens the print preview when printing and the after-signature prompt are both enabled, then
     * finishes in every case. The preview may get an empty reference array.
     */
    public void onExitActivity()
    {
        // Ask if the driver would like to print this transaction if enabled by environment
        if (Constants.ENABLE_PRINTING && Constants.PROMPT_PRINT_AFTER_SIGNATURE)
        {
            Intent intent = new Intent(this, ReportPreviewActivity.class);
            HashMap<Report.Type, String[]> reportRefs = new HashMap<>();
            // Passing new String[0] gives toArray a typed array, so the map value is a String[] as
            // the HashMap type requires.
            reportRefs.put(Report.Type.TRANSACTION, mReportRefs.toArray(new String[0]));

            intent.putExtra("reportRefs", reportRefs);
            // Tells the preview screen that it was opened right after a signature capture.
            intent.putExtra("fromSignature", true);

            startActivity(intent);
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back shows the same exit confirmation as Cancel. Returning true consumes the key, so the
        // default back handling doesn't close the screen at once.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));

            alert.setTitle(R.string.alert_title_signature_exit);
            alert.setMessage(R.string.alert_message_signature_exit);

            alert.setPositiveButton(R.string.alert_button_positive_signature_exit, (dialog, which) -> finish());
            alert.setNegativeButton(R.string.alert_button_negative_signature_exit, null);

            AlertDialog alertDialog = alert.create();
            alertDialog.show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Camera permission request
        if (requestCode == 2)
        {
            // Android delivers empty result arrays when a permission request is interrupted. This
            // case returns silently, without an error alert.
            if (grantResults.length == 0)
            {
                return;
            }

            // A single denied permission shows the camera error and stops. The camera launches
            // only when every requested permission is granted.
            for (int grantResult : grantResults)
            {
                if(grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    createErrorAlert(R.string.error_base_title_camera_permission_denied, R.string.error_base_msg_camera_permission_denied).show();

                    return;
                }
            }

            startActivityForResult(new Intent(SignatureActivity.this, SignaturePhotoActivity.class), 7610);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the signature photo camera
        if(requestCode == 7610)
        {
            if (resultCode == RESULT_OK)
            {
                // The camera activity returns the photo location as a URI string, and the file is
                // rebuilt from its path for logging and the preview.
                photoFileUri = Uri.parse((String)data.getStringExtra("photoFileUri"));

                if(photoFileUri != null)
                {
                    photoFile = new File(photoFileUri.getPath());
                }

                if(photoFile != null && photoFileUri != null)
                {
                    DriverApp.log_d("Signature Photo taken successfully.\n" +
                            "Path: " + photoFile.getAbsolutePath() + "\n" +
                            "Size: " + Formatter.formatFileSize(this, photoFile.length()));

                    Intent photoPreviewIntent = new Intent(SignatureActivity.this, PhotoActivity.class);
                    // The preview gets the file URI plus the signaturePhoto flag. Its confirmation
                    // comes back under REQUEST_CONFIRM_SIGNATURE_PHOTO to the branch below.
                    photoPreviewIntent.putExtra("imageUri", Uri.fromFile(photoFile).toString());
                    photoPreviewIntent.putExtra("signaturePhoto", true);
                    startActivityForResult(photoPreviewIntent, REQUEST_CONFIRM_SIGNATURE_PHOTO);
                }
                else
                {
                    showErrorAlert("Failed to receive photo from camera. Please try again");
                }
            }
        }
        else
        {
            if (requestCode == REQUEST_CONFIRM_SIGNATURE_PHOTO)
            {
                if (resultCode == RESULT_OK)
                {
                    // This branch relies on photoFile having been set in the 7610 branch before
                    // the preview was opened.
                    if (photoFile == null)
                    {
                        showErrorAlert("Photo file is empty. Please try again");
                        return;
                    }
                    else
                    {
                        photoFileUri = Uri.fromFile(photoFile);

                        if (photoFileUri == null)
                        {
                            showErrorAlert("Unable to obtain photo file path. Please try again");
                            return;
                        }

                        DriverApp.log_d("Signature Photo taken successfully.\n" +
                                "Path: " + photoFile.getAbsolutePath() + "\n" +
                                "Size: " + Formatter.formatFileSize(SignatureActivity.this, photoFile.length()));


                        String signatureImage = "";
                        try
                        {
                            // The photo is decoded downsampled, asking for
                            // PhotoActivity.MAX_PHOTO_SIZE as both width and height, and the
                            // bitmap is then encoded the same way as the pad image.
                            Bitmap scaledBitmap = Utilities.decodeSampledBitmap(this, photoFileUri, PhotoActivity.MAX_PHOTO_SIZE, PhotoActivity.MAX_PHOTO_SIZE);

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // Keeps the decoded bitmap in mSignaturePhoto so sendSignatureImage
                            // prints it on PDFs instead of the pad bitmap.
                            scaledBitmap.compress(IMAGE_FORMAT, 100, byteArrayOutputStream);
                            mSignaturePhoto = scaledBitmap;

                            byte[] byteArray = byteArrayOutputStream.toByteArray();

                            DriverApp.log_d("Compressed image size: " + Formatter.formatFileSize(DriverApp.INSTANCE.getApplicationContext(), byteArray.length));
                            signatureImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // Either exception leaves signatureImage at its initial value, and this
                        // check stops before anything is marked finished or sent.
                        if (signatureImage.isEmpty())
                        {
                            showErrorAlert("Unable to read signature photo. Please try again");
                            return;
                        }

                        // Clear photo file and uri since it's no longer needed
                        photoFileUri = null;
                        photoFile = null;

                        // As on the pad path, the printed name is sent untrimmed exactly as typed.
                        final EditText text = (EditText)findViewById(R.id.printedName);
                        sendSignatureImage(signatureImage, text.getText().toString());
                    }
                }
            }
        }
    }

    private void showDoneButtonAnimated()
    {
        // The guard plays the slide-in animation only on the change from hidden to visible, so
        // repeated strokes don't restart it.
        if (doneButton.getVisibility() != View.VISIBLE)
        {
            // Passing false to makeInAnimation makes the button slide in from the right.
            doneButton.startAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), false));
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the signed transactions finished, saves the trip and then hands the invoices over. It
     * must run after the trip lookup, so only non-QC, non-credit flows call it. It ends by opening
     * the in-quantity form or exiting.
     */
    private void sendSignatureImage(String signatureImage, String printedName)
    {
        boolean hasInQuantityItems = false;

        // Merged mode finishes every listed order. Single-signature mode asks the stop to finish
        // its unfinished sales orders, passing the current transaction's ids, but only when the
        // stop allows confirming all of them.
        if (mIsMergedTransactions)
        {
            for(Transaction transaction : mTransactionList)
            {
                transaction.setFinished(true);
            }
        }
        else if (Constants.SINGLE_SIGNATURE_PER_STOP)
        {
            if(mStop.allowsConfirmAllTransactions())
            {
                mStop.finishAllUnfinishedSalesOrders(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
            }
        }

        // Mark that an invoice has been sent
        invoiceSent = true;

        // The stop is written into the trip and the trip into TripController before any invoice
        // call, so the finished flags are saved first.
        mTrip.updateStop(mStop);
        TripController.SINGLETON.updateTrip(mTrip);
        SessionController.Instance.clearCurrentTransaction();

        // Demo mode calls sendInvoice and builds no PDFs. Otherwise addInvoice is used, with a PDF
        // built for each invoiced transaction when printing prompts are enabled.
        if (Constants.DEMO_MODE)
        {
            if (mIsMergedTransactions)
            {
                for(Transaction transaction : mTransactionList)
                {
                    InvoiceController.Instance.sendInvoice(signatureImage, transaction.getReferenceNumber(), transaction.getCompany(), printedName);
                }
            }
            else if (Constants.SINGLE_SIGNATURE_PER_STOP)
            {
                ArrayList<Transaction> transactions = mStop.getTransactions();
                for (Transaction transaction : transactions)
                {
                    // Picks the sales orders (type code "SO") whose whom code matches the passed
                    // transaction, the same set whose total is shown in onCreate.
                    if (transaction.getTypeCode().equals("SO") && transaction.getWhomCode().equals(mTransaction.getWhomCode()))
                    {
                        InvoiceController.Instance.sendInvoice(signatureImage, transaction.getReferenceNumber(), transaction.getCompany(), printedName);
                    }
                }
            }
            else
            {
                InvoiceController.Instance.sendInvoice(signatureImage, mTransaction.getReferenceNumber(), mTransaction.getCompany(), printedName);
            }
        }
        else
        {
            if(mIsMergedTransactions)
            {
                // A confirmed paper photo takes priority over the pad drawing on the printed PDF.
                Bitmap bitmap = mSignaturePhoto != null ? mSignaturePhoto : mSignatureView.getBitmap();
                // The PDF gets the trimmed name, while InvoiceController receives printedName
                // exactly as it was passed in.
                String printedNameText = mPrintedName.getText().toString().trim();

                for(Transaction transaction : mTransactionList)
                {
                    if(Constants.ENABLE_PRINTING && Constants.PROMPT_PRINT_AFTER_SIGNATURE)
                    {
                        PDFBuilder<TransactionPDFBuilderParams> pdfBuilder = new TransactionPDFBuilder(this);
                        String sysDate = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
                        TransactionPDFBuilderParams.Builder paramsBuilder = new TransactionPDFBuilderParams.Builder(String.valueOf(mStopNumber), transaction, bitmap, printedNameText);

                        // The address fields come from mTransaction, not the loop variable, so
                        // every merged PDF carries the passed transaction's address.
                        paramsBuilder.setDate(sysDate)
                                .setDriver(SessionController.Instance.getEmployee())
                                .setTrip(mTrip).setRoute(mTrip.getRoute())
                                .setCustomerAddr1(mTransaction.getAddr1())
                                .setCustomerAddr2(mTransaction.getAddr2())
                                .setCityStateZip(mTransaction.getCityStateZip());

                        // Only the first reference returned by GenerateReport is kept, giving one
                        // entry per transaction in mReportRefs.
                        mReportRefs.add(pdfBuilder.GenerateReport(paramsBuilder.create()).get(0));
                    }

                    InvoiceController.Instance.addInvoice(signatureImage, transaction.getReferenceNumber(), transaction.getCompany(), printedName);
                }
            }
            else if (Constants.SINGLE_SIGNATURE_PER_STOP)
            {
                final ArrayList<Transaction> transactions = mStop.getTransactions();
                for (Transaction transaction : transactions)
                {
                    // This is the same "SO" and whom-code filter as the demo branch, so PDFs and
                    // invoices cover the same transactions.
                    if (transaction.getTypeCode().equals("SO") && transaction.getWhomCode().equals(mTransaction.getWhomCode()))
                    {
                        if(Constants.ENABLE_PRINTING && Constants.PROMPT_PRINT_AFTER_SIGNATURE)
                        {
                            final Bitmap bitmap = mSignaturePhoto != null ? mSignaturePhoto : mSignatureView.getBitmap();
                            String printedNameText = mPrintedName.getText().toString().trim();

                            PDFBuilder<TransactionPDFBuilderParams> pdfBuilder = new TransactionPDFBuilder(this);
                            String sysDate = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
                            TransactionPDFBuilderParams.Builder paramsBuilder = new TransactionPDFBuilderParams.Builder(String.valueOf(mStopNumber), transaction, bitmap, printedNameText);
                            paramsBuilder.setDate(sysDate)
                                    .setDriver(SessionController.Instance.getEmployee())
                                    .setTrip(mTrip)
                                    .setRoute(mTrip.getRoute())
                                    .setCustomerAddr1(mTransaction.getAddr1())
                                    .setCustomerAddr2(mTransaction.getAddr2())
                                    .setCityStateZip(mTransaction.getCityStateZip());

                            mReportRefs.add(pdfBuilder.GenerateReport(paramsBuilder.create()).get(0));
                        }

                        InvoiceController.Instance.addInvoice(signatureImage, transaction.getReferenceNumber(), transaction.getCompany(), printedName);
                    }
                }
            }
            else
            {
                // Ask if the driver would like to print this transaction if enabled by environment
                if(Constants.ENABLE_PRINTING && Constants.PROMPT_PRINT_AFTER_SIGNATURE)
                {
                    final Bitmap bitmap = mSignaturePhoto != null ? mSignaturePhoto : mSignatureView.getBitmap();
                    String printedNameText = mPrintedName.getText().toString().trim();

                    PDFBuilder<TransactionPDFBuilderParams> pdfBuilder = new TransactionPDFBuilder(this);
                    String sysDate = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
                    // In single mode the PDF describes the passed transaction only, matching the
                    // one addInvoice call below.
                    TransactionPDFBuilderParams.Builder paramsBuilder = new TransactionPDFBuilderParams.Builder(String.valueOf(mStopNumber), mTransaction, bitmap, printedNameText);
                    paramsBuilder.setDate(sysDate)
                            .setDriver(SessionController.Instance.getEmployee())
                            .setTrip(mTrip)
                            .setRoute(mTrip.getRoute())
                            .setCustomerAddr1(mTransaction.getAddr1())
                            .setCustomerAddr2(mTransaction.getAddr2())
                            .setCityStateZip(mTransaction.getCityStateZip());

                    mReportRefs.add(pdfBuilder.GenerateReport(paramsBuilder.create()).get(0));
                }
                InvoiceController.Instance.addInvoice(signatureImage, mTransaction.getReferenceNumber(), mTransaction.getCompany(), printedName);
            }
        }

        // The passed transaction is marked finished in every mode. In single mode nothing earlier
        // in this method marks it.
        mTransaction.setFinished(true);

        // Determine whether to show the in-quantities form
        for (Transaction transaction : mTransactionList)
        {
            // One transaction with any in/out entries is enough to route every listed transaction
            // to the in-quantity form.
            if (transaction.getInOuts().size() > 0)
            {
                hasInQuantityItems = true;
                break;
            }
        }

        if (hasInQuantityItems)
        {
            Intent intent = new Intent(SignatureActivity.this, InQuantityActivity.class);
            Bundle bundle = new Bundle();

            // Forwards the identifiers this activity received, so InQuantityActivity can repeat
            // the same trip, stop and transaction lookup.
            bundle.putString("tripNumber", mTripNumber);
            bundle.putString("tripCompany", mTripCompany);
            bundle.putInt("stopNumber", mStopNumber);
            bundle.putString("transactionNumber", mTransactionNumber);
            bundle.putString("transactionCompany", mTransactionCompany);
            bundle.putString("transactionTypeCode",mTransactionTypeCode);
            bundle.putBoolean("activeTrip", mIsActiveTrip);
            bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

            // The two lists are index-aligned: companies[i] and transactions[i] identify the same
            // transaction from mTransactionList.
            ArrayList<String> companies = new ArrayList<>();
            ArrayList<String> transactions = new ArrayList<>();
            for(Transaction transaction : mTransactionList)
            {
                companies.add(transaction.getCompany());
                transactions.add(transaction.getReferenceNumber());
            }

            bundle.putStringArrayList("companies", companies);
            bundle.putStringArrayList("transactions", transactions);

            intent.putExtras(bundle);
            // The activity isn't finished here. With invoiceSent already true, a later refresh()
            // exits through onExitActivity.
            startActivity(intent);
        }
        else
        {
            // With no in-quantity items, the flow goes straight to the optional print preview and
            // closes.
            onExitActivity();
        }
    }
}
