/*
 * Records how one transaction on a trip stop is paid, in cash plus any number of checks, compares
 * the sum with the totalPrice passed in the launch extras, and then either marks the transaction
 * finished or opens SignatureActivity. onCreate looks up the trip, stop and transaction through
 * TripController.SINGLETON and closes the screen if any lookup fails. Text watchers on the cash
 * field and on each check row write amounts straight into the Transaction, and every edit
 * recomputes the amount still due in the title through getSubtotal and getRemainder. On Done, the
 * stop is written back into the trip and the trip into the controller before the screen closes.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Check;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.ListTextWatcher;
import com.beltebex.driver.utility.SmartEditText;
import com.beltebex.driver.utility.Utilities;

import java.text.DecimalFormat;
import java.util.List;

public class CashActivity extends BaseActivity {
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);

		// With no extras, nothing below runs, so the layout is shown without listeners or a list
		// adapter.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mTripNumber = extras.getString("tripNumber");
			mTripCompany = extras.getString("tripCompany");
			mStopNumber = extras.getInt("stopNumber");
			mTransactionNumber = extras.getString("transactionNumber");
			mTransactionCompany = extras.getString("transactionCompany");
			mTransactionTypeCode = extras.getString("transactionTypeCode");
			mIsMergedTransactions = extras.getBoolean("mergeAllSalesOrderTransactions");
			mTotalPrice = extras.getDouble("totalPrice");
			
			// The lookups are chained: the trip by number and company, then the stop by number
			// inside it, then the transaction by number, company and type code inside the stop;
			// any null closes the activity before a view is wired.
			mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
			if (mTrip == null) {
				finish();
				return;
			} else {
				mStop = mTrip.findStop(mStopNumber);
				if (mStop == null) {
					finish();
					return;
				} else {
					mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
					if (mTransaction == null) {
						finish();
						return;
					}
				}
			}
			
			mCashTextField = (EditText) findViewById(R.id.cashText);
			mCashTextField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Blank or whitespace-only text counts as zero cash, and unparseable text also
					// resets the cash to zero, so the stored amount never keeps a value the field
					// no longer shows.
					if (s.toString().trim().isEmpty()) {
						mTransaction.setCashAmount(0);
					} else {
						try {
							mTransaction.setCashAmount(Double.parseDouble(s.toString()));
						} catch (NumberFormatException e) {
							mTransaction.setCashAmount(0);
							e.printStackTrace();
						}
					}
					// The title is recomputed on every keystroke, so the amount due follows the
					// typed cash.
					updateTitle();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			
			
			final Button button = (Button) findViewById(R.id.doneButton);
			button.setOnClickListener(view -> {
                // Check numbers are validated first: one check with a blank or spaces-only number
                // blocks the whole action, and nothing is saved.
                for (int i = 0; i < mTransaction.getChecks().size(); i++) {
                    if (mTransaction.getChecks().get(i).getCheckNumber().trim().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CashActivity.this, android.R.style.Theme_Holo_Dialog));
                        builder.setTitle("Invalid check");
                        builder.setMessage("All checks must have a check number");
                        builder.setPositiveButton("OK", null);
                        builder.create().show();
                        return;
                    }
                }

                // If subtotal is off, alert user
                if (Utilities.round(Math.abs(mTotalPrice - getSubtotal()), 2) >= 0.01) {
                    // Reached when cash plus checks differs from totalPrice by at least a cent,
                    // for example a total of 25.00 against 20.00 paid; Go back only closes the
                    // dialog and leaves the trip unsaved.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CashActivity.this, android.R.style.Theme_Holo_Dialog));
                    builder.setTitle("Ok to continue?");
                    builder.setMessage("Amount paid is different from amount due.");
                    builder.setNegativeButton("Go back", null);
                    // Continue runs the same finish-or-sign path as the branch for matching
                    // amounts below.
                    builder.setPositiveButton("Continue", (di, i1) -> {
                        // If single signature per stop is turned ON,
                        // do not go to signature if not all sales orders are finished
                        if (mIsMergedTransactions == false && Constants.SINGLE_SIGNATURE_PER_STOP == true && mStop.isAllSalesOrdersFinished(mTransaction) == false) {
                            mTransaction.setFinished(true);
                        } else {
                            // The signature screen is started, but this activity still finishes a
                            // few lines later, so the signature screen takes its place on the back
                            // stack.
                            gotoSignature();
                        }

                        // The stop goes back into the trip before the trip goes to the controller,
                        // so the trip handed over carries the updated stop and the amounts edited
                        // on mTransaction.
                        mTrip.updateStop(mStop);
                        TripController.SINGLETON.updateTrip(mTrip);

                        finish();
                    });
                    builder.create().show();
                } else {
                    // If single signature per stop is turned ON,
                    // do not go to signature if not all sales orders are finished
                    if (mIsMergedTransactions == false && Constants.SINGLE_SIGNATURE_PER_STOP == true && mStop.isAllSalesOrdersFinished(mTransaction) == false) {
                        mTransaction.setFinished(true);
                    } else {
                        gotoSignature();
                    }

                    mTrip.updateStop(mStop);
                    TripController.SINGLETON.updateTrip(mTrip);

                    finish();
                }
            });
			
			final ImageView remainder = (ImageView) findViewById(R.id.remainder);
			remainder.setOnClickListener(view -> {
                // Cash is zeroed before the remainder is taken, so the remainder counts checks
                // only: a total of 100, checks of 30 and an old cash of 50 give 70 in cash, where
                // skipping the reset would give 20.
                mTransaction.setCashAmount(0);
                double r = getRemainder();
                mTransaction.setCashAmount(r);
                // setText fires the cash watcher, which parses the formatted text and stores the
                // amount again.
                mCashTextField.setText(moneyFormat.format(r));
                hideKeyboard();
                updateTitle();
            });
			
			
			final Button addCheck = (Button) findViewById(R.id.addCheck);
			// matches needs the whole term description to be exactly CASH; INVISIBLE hides the
			// button but keeps its space in the layout.
			if (Constants.COD_CONFIRMATION && Constants.SHOW_DRIVER_ACKNOWLEDGMENT && mTransaction.getTermDescription().matches("CASH")) {
				addCheck.setVisibility(View.INVISIBLE);
			}
			addCheck.setOnClickListener(view -> {
                // A new check starts with an empty number and a zero amount, so Done refuses to
                // continue until a number is typed.
                Check c = new Check("", 0);
                mTransaction.addCheck(c);
                updateCheckList();
            });
			
			
			final ChecksListAdapter adapter = new ChecksListAdapter(this, mTransaction.getChecks());
			mListView = (ListView) findViewById(R.id.listView1);
			mListView.setAdapter(adapter);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// When mAlreadyShown is set and the transaction has been marked finished, the screen
		// closes on resume instead of showing again.
		if (mAlreadyShown && mTransaction.isFinished()) {
			finish();
		}
	}
	
	@Override
	protected void refresh() {
		// Rewriting the cash text fires its watcher with the formatted value; the list and title
		// are then redrawn, which also rebinds row positions after a delete.
		mCashTextField.setText(moneyFormat.format(mTransaction.getCashAmount()));
		updateCheckList();
		updateTitle();
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {
		// The geocode item passes the customer name, an address joined from both address lines and
		// city/state/zip with spaces, and the trip and stop keys; coordinates are added only when
		// present.
		if (pItem.getItemId() == R.id.menu_update_geocode) {
			final Intent intent = new Intent(this, UpdateGeocodeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			final Bundle bundle = new Bundle();
			bundle.putString("customerName", mTransaction.getName());
			bundle.putString("customerAddress", mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip());
			bundle.putString("tripCompany", mTripCompany);
			bundle.putString("tripNumber", mTripNumber);
			bundle.putInt("stopNumber", mStopNumber);
			if (!Utilities.isNullOrEmpty(mStop.getLatitude())) {
				bundle.putString("currentLatitude", mStop.getLatitude());
			}
			if (!Utilities.isNullOrEmpty(mStop.getLongitude())) {
				bundle.putString("currentLongitude", mStop.getLongitude());
			}
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(pItem);
	}
	
	
	/**
	 * notifyDataSetChanged makes the ListView call getView again for its visible rows, which
	 * rebinds their text and listeners.
	 */
	private void updateCheckList() {
		((ChecksListAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * A negative remainder means overpayment: a total of 50 with 60 paid shows "$-10.00 due".
	 */
	private void updateTitle() {
		double r = getRemainder();
		r = Utilities.round(r);
		setTitle("$" + moneyFormat.format(r) + " due");
	}
	
	/**
	 * Sums the cash amount and every check amount; cash of 20 with checks of 15 and 10 gives 45.
	 */
	private double getSubtotal() {
		double subtotal = mTransaction.getCashAmount();
		for (int i = 0; i < mTransaction.getChecks().size(); i++) {
			subtotal += mTransaction.getChecks().get(i).getAmount();
		}
		return subtotal;
	}
	
	/**
	 * totalPrice minus the subtotal; with a total of 100 and a subtotal of 45 it returns 55.
	 */
	private double getRemainder() {
		double subtotal = getSubtotal();
		return mTotalPrice - subtotal;
	}
	
	/**
	 * Forwards the same keys this activity read in onCreate, so the signature screen can find the
	 * same trip, stop and transaction.
	 */
	private void gotoSignature() {
		final Intent intent = new Intent(this, SignatureActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("tripNumber", mTripNumber);
		bundle.putString("tripCompany", mTripCompany);
		bundle.putInt("stopNumber", mStopNumber);
		bundle.putString("transactionNumber", mTransactionNumber);
		bundle.putString("transactionCompany", mTransactionCompany);
		bundle.putString("transactionTypeCode", mTransactionTypeCode);
		bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);
		bundle.putDouble("totalPrice", mTotalPrice);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mCashTextField.getWindowToken(), 0);
	}

	private Trip mTrip;
	private Stop mStop;
	private Transaction mTransaction;
	private String mTripNumber;
	private String mTripCompany;
	private int mStopNumber;
	private String mTransactionNumber;
	private String mTransactionCompany;
	private String mTransactionTypeCode;
	private boolean mIsMergedTransactions;
	private double mTotalPrice;
	
	private EditText mCashTextField;
	
	/**
	 * "#0.00" always gives at least one integer digit and exactly two decimals, so 5 becomes
	 * "5.00" and 0.5 becomes "0.50".
	 */
	private final DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	
	/**
	 * Caches the four views of one row; it is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class Holder {
		SmartEditText checkNo;
		SmartEditText checkAmount;
		ImageView remainder;
		ImageView delete;
	}

	/**
	 * Shows one row per Check in the list it is built with; row edits go through
	 * mTransaction.getChecks() by position.
	 */
	private class ChecksListAdapter extends BaseAdapter {

		public ChecksListAdapter(Context context, List<Check> list) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = list;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {

			Holder holder;

			// When view is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the view supplied
			// by ListView is null.
			if (view == null) {
				view = mInflater.inflate(R.layout.check_row, parent, false);
				holder = new Holder();

				holder.checkNo = (SmartEditText) view.findViewById(R.id.checkNo);
				holder.checkAmount = (SmartEditText) view.findViewById(R.id.checkAmount);
				holder.remainder = (ImageView) view.findViewById(R.id.checkRemainder);
				holder.delete = (ImageView) view.findViewById(R.id.deleteButton);

				view.setTag(holder);
			} else {
				// get holder back...much faster than inflate
				holder = (Holder) view.getTag();
			}

			// The click listeners are set again on every bind, so a recycled row acts on its
			// current position rather than the one it showed before.
			holder.remainder.setOnClickListener(view1 -> {
                Check c = mData.get(position);
                // This check's amount is zeroed first, so the remainder counts only cash and the
                // other checks: with a total of 100, cash of 40, this check at 10 and another
                // check at 20, the check becomes 40.
                c.setAmount(0);
                double r = getRemainder();
                c.setAmount(r);
                // setText fires this row's amount watcher, which parses the formatted value and
                // stores it again.
                holder.checkAmount.setText(moneyFormat.format(r));
                hideKeyboard();
                updateTitle();
            });

			holder.delete.setOnClickListener(view12 -> {
                // Removal is by position; refresh then rebinds every row, so the positions
                // captured by listeners shift to match the shorter list.
                mTransaction.getChecks().remove(position);
                hideKeyboard();
                refresh();
            });

			holder.checkNo.removeAllTextChangedListeners();
			holder.checkAmount.removeAllTextChangedListeners();

			final Check check = mData.get(position);

			holder.checkNo.setText(check.getCheckNumber());
			holder.checkAmount.setText(moneyFormat.format(check.getAmount()));

			// The watchers are added after the setText calls above, so writing the bound values
			// does not trigger them.
			holder.checkAmount.addTextChangedListener(new ListTextWatcher(position) {

				@Override
				public void afterTextChanged(Editable editTextInput) {
					// ensure position is still valid
					if (position < mTransaction.getChecks().size()) {
						
						// Blank text sets zero, but unparseable text leaves the previous amount in
						// place, unlike the cash field, which resets to zero.
						if (!editTextInput.toString().trim().isEmpty()) {
							try {
								mTransaction.getChecks().get(position).setAmount(Double.parseDouble(editTextInput.toString()));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						} else {
							mTransaction.getChecks().get(position).setAmount(0);
						}
						updateTitle();
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			
			
			holder.checkNo.addTextChangedListener(new ListTextWatcher(position) {

				@Override
				public void afterTextChanged(Editable editTextInput) {
					
					// The raw, untrimmed text is stored; Done trims before checking, so a number
					// of only spaces still counts as missing.
					if (!editTextInput.toString().isEmpty()) {
						mTransaction.getChecks().get(mPosition).setCheckNumber(editTextInput.toString());
					} else {
						mTransaction.getChecks().get(mPosition).setCheckNumber("");
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
			});


			return view;
		}

		private final List<Check> mData;

		private final LayoutInflater mInflater;
	}
	
}
