/*
 * Drives a RecyclerView that mixes header rows and product rows, letting the driver tick off or
 * edit the in or out quantity of each product. The mode is fixed at construction by whether the
 * hosting activity is an OutQuantityActivity, and every check flag and quantity read or written
 * follows that mode. At most one product row is selected at a time. The selected row shows its
 * plus/minus editor and gets a text watcher that writes typed values straight back into its InOut
 * item. Check changes call back into the activity so it can refresh its select-all button.
 */
package com.beltebex.driver.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.DriverApp;
import com.beltebex.driver.OutQuantityActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.object.InOut;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.SmartEditText;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.viewholder.ProductHeaderViewHolder;

import java.util.ArrayList;

/**
 * RecyclerView adapter for editing in or out quantities of products.
 */
public class InOutQuantityAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Callback the hosting activity implements, called after a row's check state changes so it can
	 * refresh its select-all control; onCreateViewHolder casts the same object to Context, so the
	 * implementer must also be a Context.
	 */
	public interface InOutQuantityActivity {
		public void updateSelectAllButton();
	}

	/**
	 * Adapter position of the row whose quantity editor is open, or -1 when none is.
	 */
	private int selectedProductPosition;

	/**
	 * Mixed list of ProductListHeader and InOut items; it is the caller's list, and the check
	 * methods below change its InOut entries in place.
	 */
	private ArrayList<ProductListItem> adapterData;
	private ArrayList<Transaction> mTransactionList;

	private Context mContext;
	private boolean mIsOutMode = false;
	private InOutQuantityActivity mActivity;
	/**
	 * When false, every row's controls are disabled and every product row is drawn faded.
	 */
	private boolean mIsActive;
	private final static int TYPE_HEADER = 0;
	private final static int TYPE_ITEM = 1;

	public InOutQuantityAdapter(ArrayList<ProductListItem> items,
			ArrayList<Transaction> transactionList, Context c,
			InOutQuantityActivity a, boolean isActive) {
		adapterData = items;
		mTransactionList = transactionList;
		mContext = c;
		mActivity = a;

		mIsActive = isActive;
		selectedProductPosition = -1;

		// Out mode is chosen only by the activity's type, so the same adapter serves both the in
		// and the out quantity screens.
		if (a instanceof OutQuantityActivity) {
			mIsOutMode = true;
		} else {
			mIsOutMode = false;
		}
	}

	/**
	 * Moves the selection and redraws both the old and the new row; the bounds checks skip -1, so
	 * going from 3 to -1 refreshes only row 3.
	 */
	private void setSelectedProduct(final int positionOfNewlySelectedProduct) {
		final int positionDeselectedProduct = selectedProductPosition;
		selectedProductPosition = positionOfNewlySelectedProduct;
		if (positionDeselectedProduct >= 0
				&& positionDeselectedProduct < adapterData.size()) {
			notifyItemChanged(positionDeselectedProduct);
		}
		if (selectedProductPosition >= 0
				&& selectedProductPosition < adapterData.size()) {
			notifyItemChanged(selectedProductPosition);
		}
	}

	public void clearSelectedProduct() {
		setSelectedProduct(-1);
	}

	/**
	 * Skips headers and stops at the first product unchecked in the current mode; a list with no
	 * InOut items returns true.
	 */
	public boolean isAllProductsChecked() {
		boolean allChecked = true;
		for (ProductListItem item : adapterData) {
			if (!(item instanceof InOut)) {
				continue;
			}
			InOut inOutProduct = (InOut) item;

			if (mIsOutMode && (!inOutProduct.isOutQuantityChecked())) {
				allChecked = false;
				break;
			} else if (!mIsOutMode && (!inOutProduct.isInQuantityChecked())) {
				allChecked = false;
				break;
			}
		}
		return allChecked;
	}

	/**
	 * Stops at the first product checked in the current mode; a list with no InOut items returns
	 * false.
	 */
	public boolean isAnyProductsChecked() {
		boolean oneChecked = false;
		for (ProductListItem item : adapterData) {
			if (!(item instanceof InOut)) {
				continue;
			}
			InOut inOutProduct = (InOut) item;

			if (mIsOutMode && (inOutProduct.isOutQuantityChecked())) {
				oneChecked = true;
				break;
			} else if (!mIsOutMode && (inOutProduct.isInQuantityChecked())) {
				oneChecked = true;
				break;
			}
		}
		return oneChecked;
	}

	/**
	 * Redraws the whole list because each product row's background, alpha and checkbox depend on
	 * the flag just changed.
	 */
	public void setAllProductsChecked(boolean checked) {
		for (ProductListItem item : adapterData) {
			if (!(item instanceof InOut)) {
				continue;
			}
			InOut inOutProduct = (InOut) item;

			if (mIsOutMode) {
				inOutProduct.setIsOutQuantityChecked(checked);
			} else {
				inOutProduct.setIsInQuantityChecked(checked);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The view type comes from getItemViewType, so headers get the header layout and products get
	 * product_row with an InOutViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		if (type == TYPE_HEADER) {
			View headerView = LayoutInflater.from((Context) mActivity)
					.inflate(R.layout.row_product_header, parent, false);
			return new ProductHeaderViewHolder(headerView);
		} else {
			View productView = LayoutInflater.from((Context) mActivity).inflate(
					R.layout.product_row, parent, false);
			return new InOutViewHolder(productView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ProductHeaderViewHolder) {
			// Cast holder to HeaderViewHolder and set data for header.
			ProductListHeader header = (ProductListHeader) adapterData
					.get(position);
			((ProductHeaderViewHolder) holder).bindProductListHeader(header,
					mContext);
		} else if (holder instanceof InOutViewHolder) {
			// Cast holder to InOutViewHolder and set data for product row.
			InOut inOut = (InOut) adapterData.get(position);
			((InOutViewHolder) holder).bindProduct(inOut, position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (adapterData.get(position) instanceof ProductListHeader) {
			return TYPE_HEADER;
		} else if (adapterData.get(position) instanceof InOut) {
			return TYPE_ITEM;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		// A null list is shown as empty rather than failing.
		if (adapterData == null) {
			return 0;
		}
		return adapterData.size();
	}

	/**
	 * Holds one product row's views; the constructor does the setup that is the same for every
	 * binding, and bindProduct redoes all item-specific state because holders are recycled.
	 */
	class InOutViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Fully transparent color used behind checked or inactive rows, which are also faded to
		 * 40% alpha.
		 */
		final int disabledColor = Color.argb(0, 0, 0, 0); // Transparent
		final Drawable enabledDrawable = Utilities.createButtonBackground(
				Color.WHITE, Color.WHITE);

		CheckBox checkBox;
		Button modifyButton;
		Button darkModifyButton;
		ImageButton minusButton;
		ImageButton plusButton;
		SmartEditText quantityText;
		LinearLayout buttonContainer;
		TextView description;
		TextView code;
		RelativeLayout productContainer;
		ImageButton commentButton;
		ImageButton partialReturnButton;

		public InOutViewHolder(final View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.confirmBox);
			modifyButton = (Button) itemView.findViewById(R.id.modifyButton);
			darkModifyButton = (Button) itemView
					.findViewById(R.id.darkModifyButton);
			minusButton = (ImageButton) itemView.findViewById(R.id.minusButton);
			plusButton = (ImageButton) itemView.findViewById(R.id.plusButton);
			quantityText = (SmartEditText) itemView
					.findViewById(R.id.quantityText);
			buttonContainer = (LinearLayout) itemView
					.findViewById(R.id.modifyContainer);
			description = (TextView) itemView
					.findViewById(R.id.productDescription);
			code = (TextView) itemView
					.findViewById(R.id.packagingDescription);
			productContainer = (RelativeLayout) itemView
					.findViewById(R.id.productContainer);
			commentButton = (ImageButton) itemView
					.findViewById(R.id.commentButton);
			partialReturnButton = (ImageButton) itemView
					.findViewById(R.id.partialQuantityButton);

			// Comment and partial-return buttons are hidden and disabled on every row this adapter
			// creates.
			commentButton.setEnabled(false); // Makes it not clickable
			commentButton.setVisibility(View.INVISIBLE);
			partialReturnButton.setVisibility(View.INVISIBLE);
			partialReturnButton.setEnabled(false);

			quantityText.setInputType(InputType.TYPE_CLASS_NUMBER); // Numeric
																	// only
			quantityText.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// Enabled state follows mIsActive, which is fixed for the adapter's lifetime, so it is
			// set once per holder rather than per binding.
			modifyButton.setEnabled(mIsActive);
			darkModifyButton.setEnabled(mIsActive);
			checkBox.setEnabled(mIsActive);
			productContainer.setEnabled(mIsActive);
			productContainer.setAlpha(1.0f);

		}

		public void bindProduct(final InOut inOut, final int position) {
			// In in mode with Constants.USE_SINGLE_INQTY set, rows show one fixed label instead of
			// the product's description and code.
			if (mIsOutMode != true && Constants.USE_SINGLE_INQTY) {
				description.setText(R.string.label_single_in_quantity_description);
				code.setText("");

			} else {
				description.setText(inOut.getDescription());
				code.setText(inOut.getCode());
			}

			//Removing any old listeners to prevent issues with recyclerview
			checkBox.setOnCheckedChangeListener(null);

			// The checkbox reflects the out flag in out mode and the in flag otherwise.
			boolean checked;
			if (mIsOutMode) {
				checked = inOut.isOutQuantityChecked();
			} else {
				checked = inOut.isInQuantityChecked();
			}

			/* Checkbox Behavior */
			checkBox.setChecked(checked);
			// Only unchecked rows in an active adapter get the white background and full opacity;
			// checked or inactive rows turn transparent at 40% alpha.
			if (checked == false && mIsActive) {
				productContainer.setBackground(enabledDrawable);
				productContainer.setPadding(10, 6, 6, 10);
				productContainer.setAlpha(1.0f);

			} else {
				productContainer.setBackgroundColor(disabledColor);
				productContainer.setAlpha(0.4f);

			}
			
			/* Button Behavior */
			if (position == selectedProductPosition) {
				// Show the edit buttons
				buttonContainer.setVisibility(View.VISIBLE);
				// On the selected row, the edit controls in buttonContainer take the place of both
				// modify buttons.
				modifyButton.setVisibility(View.INVISIBLE);
				darkModifyButton.setVisibility(View.INVISIBLE);
			} else {
				buttonContainer.setVisibility(View.INVISIBLE);

				// The dark button marks an out quantity changed from its original value, for
				// example original 5 and temporary 3; in mode always uses the plain button.
				final boolean showDarkFlag;
				if (mIsOutMode
						&& inOut.getOrigOutQuantity() != inOut.getTempOutQuantity()) {
					showDarkFlag = true;
				} else {
					showDarkFlag = false;
				}

				if (showDarkFlag == false) {
					modifyButton.setVisibility(View.VISIBLE);
					darkModifyButton.setVisibility(View.INVISIBLE);
				} else {
					modifyButton.setVisibility(View.INVISIBLE);
					darkModifyButton.setVisibility(View.VISIBLE);
				}

			}

			// Out mode shows the temporary out quantity and in mode the in quantity; the value is
			// formatted once and used for both buttons and the edit field.
			double outQty;

			if (mIsOutMode)
				outQty = inOut.getTempOutQuantity();
			else
				outQty = inOut.getInQuantity();

			String outQtyStr = Product.qtyFormatter.format(outQty);
			modifyButton.setText(outQtyStr);
			darkModifyButton.setText(outQtyStr);

			// Watchers are removed before setText so setting this item's text does not fire a
			// watcher left by an earlier binding of this recycled holder, which would write into
			// that other item.
			quantityText.removeAllTextChangedListeners();
			quantityText.setText(outQtyStr);

			/* Checkbox OnCheckChanged */
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				// Checking or unchecking updates the mode's flag, then closes any open editor and
				// redraws this row; position is the one captured at bind time.
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (mIsOutMode) {
						inOut.setIsOutQuantityChecked(isChecked);
					} else {
						inOut.setIsInQuantityChecked(isChecked);
					}

					mActivity.updateSelectAllButton();

					clearSelectedProduct(); // Clears the selection
					notifyItemChanged(position);
				}
			});

			/* Button Click Listeners */

			OnClickListener clickListener = new OnClickListener() {
				// Tapping the row or either modify button unchecks the product in the current mode
				// and makes this row the selected one, which rebinds it with the editor showing.
				@Override
				public void onClick(View v) {
					// Clicking turns off the check box
					if (mIsOutMode) {
						inOut.setIsOutQuantityChecked(false);
					} else {
						inOut.setIsInQuantityChecked(false);
					}

					mActivity.updateSelectAllButton();
					setSelectedProduct(position);
				}
				;
			};

			productContainer.setOnClickListener(clickListener); // Click
																// container
																// to modify
			modifyButton.setOnClickListener(clickListener);
			darkModifyButton.setOnClickListener(clickListener);

			// The watcher is attached only on the selected row, so text set on other rows is never
			// written back to their items.
			if (buttonContainer.getVisibility() == View.VISIBLE) {
				/* Quantity Field Listener */
				quantityText.addTextChangedListener(new TextWatcher() {
					// On text changed to food quantity
					@Override
					public void afterTextChanged(Editable s) {
						// Update the quantity of the item

						String tempQtyStr = s.toString();

						// Parsable text is stored at once as the out or in quantity; unparsable
						// text is logged and leaves the quantity unchanged; empty text stores 0.0.
						if (!tempQtyStr.isEmpty()) {
							try {
								double tempQty = Double
										.parseDouble(tempQtyStr);
								if (mIsOutMode) {
									inOut.setOutQuantity(tempQty);
								} else {
									inOut.setInQuantity(tempQty);
								}
							} catch (Exception e) {
								DriverApp
										.log_d("Error parsing InOut Quantity text");
								e.printStackTrace();
							}
						} else {
							// Quantity text is empty.
							if (mIsOutMode) {
								inOut.setOutQuantity(0.0);
							} else {
								inOut.setInQuantity(0.0);
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

				minusButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Subtracts one and clamps at zero, so 3 becomes 2 and 0.5 becomes 0;
						// unparsable text gives 0. Setting the text fires the watcher, which
						// stores the new value.
						double modifyTo = 0.0;
						try {
							double tempOutQty = Double.parseDouble(quantityText
									.getText().toString());
							modifyTo = Math.max(0.0, tempOutQty - 1.0);
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						}

						String modifyTextTo = Product.qtyFormatter
								.format(modifyTo);
						quantityText.setText(modifyTextTo);
					}
				});
				plusButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Adds one with no upper limit, so 3 becomes 4; unparsable text gives 0
						// rather than 1, and the watcher stores the result.
						double modifyTo = 0.0;
						try {
							double tempOutQty = Double.parseDouble(quantityText
									.getText().toString());
							modifyTo = tempOutQty + 1.0;
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						}

						String modifyTextTo = Product.qtyFormatter
								.format(modifyTo);
						quantityText.setText(modifyTextTo);
					}
				});
			}
		}
	}
}
