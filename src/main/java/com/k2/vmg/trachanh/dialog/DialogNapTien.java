/*
 * A top-up dialog with five tabs that share one area: SMS syntaxes and carrier or Bit cards in a
 * grid, a rate page and a log page in WebViews, and six in-app billing tiles. The constructor runs
 * init, which builds the two card sub-dialogs, fills the SMS and card lists, opens the card tab
 * and starts billing setup. Setup queries six SKUs, and the result fills BemConfig.products before
 * initIap draws the tiles. A tile purchase runs through purchase, inventory requery and consume,
 * then reports the SKU and token to the session. currentTap, currentCard and the last purchased
 * SKU and token carry state between these callbacks.
 */
package com.k2.vmg.trachanh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.activity.itf.OnTextViewClickListener;
import com.k2.vmg.trachanh.adapter.SmsAdapter;
import com.k2.vmg.trachanh.adapter.ThecaoAdapter;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.object.TheCao;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.util.IabResult;
import com.k2.vmg.trachanh.util.Inventory;
import com.k2.vmg.trachanh.util.ProductInfo;
import com.k2.vmg.trachanh.util.Purchase;
import com.k2.vmg.trachanh.views.IapView;

import htg.baionline.phom.R;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Handles its own tab buttons and the sub-dialog buttons, whose ids are renumbered to 1000, 1001,
 * 1005 and 1006 so one switch can tell them apart. It also receives SMS row text taps through
 * OnTextViewClickListener.
 */
public class DialogNapTien extends Dialog implements OnClickListener, OnTextViewClickListener {

	/**
	 * The three carriers and Bit share this one card-entry dialog, so each caller sets its title
	 * text before showing it.
	 */
	private Dialog mDialogNapThe;
	private Dialog mDialogTyGia;
	private Dialog mDialogNapBitCoin;

	private GridView gridview;
	private WebView tv_tygi;
	private LinearLayout layout_iap;
	Button btn_sms, btn_thecao, btn_iap, btn_tygia, btn_log_nap;
	/**
	 * Set when a card tile is tapped and read when the card dialog's submit button (id 1001) sends
	 * the PIN and serial. It starts empty until a tile is tapped.
	 */
	String currentCard = "";

	SmsAdapter smsAdapter;
	ThecaoAdapter theAdapter;
	private WebView tv_log_nap;

	/**
	 * Prints only; it is called on each rejected purchase path.
	 */
	protected void buyfailed() {
		System.out.println("buy failed");
	}

	/**
	 * mContext, mActivity and mHelper are assigned before init runs because init builds dialogs on
	 * mContext and checks mHelper before starting billing setup.
	 */
	public DialogNapTien(Context context, Activity act, int theme, IabHelper ia) {
		super(context, theme);
		mContext = context;
		mActivity = act;
		mHelper = ia;
		this.setContentView(R.layout.dialog_nap_tien3);
		init();
	}

	protected void init() {
		gridview = (GridView) findViewById(R.id.gridview);

		tv_tygi = (WebView) findViewById(R.id.tv_tygia);
		// The software layer is requested only from Honeycomb on, where setLayerType exists.
		tv_tygi.setBackgroundColor(Color.TRANSPARENT);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			tv_tygi.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		tv_tygi.setVisibility(View.GONE);

		// The log page gets the same transparent background and software layer as the rate page
		// and stays hidden until its tab is chosen.
		tv_log_nap = (WebView) findViewById(R.id.tv_lognap);
		tv_log_nap.setBackgroundColor(Color.TRANSPARENT);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			tv_log_nap.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		tv_log_nap.setVisibility(View.GONE);

		btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);
		btn_thecao = (Button) findViewById(R.id.btn_card);
		btn_thecao.setOnClickListener(this);
		btn_tygia = (Button) findViewById(R.id.btn_tygia);
		btn_tygia.setOnClickListener(this);
		btn_iap = (Button) findViewById(R.id.btn_iap);
		btn_iap.setOnClickListener(this);
		
		btn_log_nap = (Button) findViewById(R.id.btn_lognap);
		btn_log_nap.setOnClickListener(this);
		
		// The log button starts hidden and is shown only when disableGames holds "lognap". The
		// loop also sets BemConfig.isLogNap, which initLogNap reads later in init, so the loop
		// must run first.
		btn_log_nap.setVisibility(View.GONE);
		for(int i=0;i<BemContext.instance.disableGames.size();i++){
			if(BemContext.instance.disableGames.get(i).equals("lognap")){
				btn_log_nap.setVisibility(View.VISIBLE);
				BemConfig.isLogNap=true;
			}
		}

		layout_iap = (LinearLayout) findViewById(R.id.layout_iap);
		// Each tile's click goes to iaponlick, which maps the view id to a SKU.
		iap1 = (IapView) findViewById(R.id.iap1);
		iap1.setOnClickListener(iaponlick);
		iap1.setType(0);
		iap2 = (IapView) findViewById(R.id.iap2);
		iap2.setOnClickListener(iaponlick);
		iap2.setType(1);
		iap3 = (IapView) findViewById(R.id.iap3);
		iap3.setOnClickListener(iaponlick);
		iap3.setType(2);
		iap4 = (IapView) findViewById(R.id.iap4);
		iap4.setOnClickListener(iaponlick);
		iap4.setType(3);
		iap5 = (IapView) findViewById(R.id.iap5);
		iap5.setOnClickListener(iaponlick);
		iap5.setType(4);
		iap6 = (IapView) findViewById(R.id.iap6);
		iap6.setOnClickListener(iaponlick);
		iap6.setType(4);
		
		loading=(ProgressBar) findViewById(R.id.loading);

		// show(SHOW_CARD) needs lstThecao filled by initCard and the loading bar already found, so
		// these calls come before it.
		initDialogNap();
		initSms();
		initCard();
		initDialogNapBitCoin();
		initLogNap();
		show(SHOW_CARD);

		// Billing setup runs only when a helper was passed in. queryInventoryAsync is called with
		// true so SKU details come back for the six listed ids, and the result goes to
		// mQueryFinishedListener.
		if (mHelper != null) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result)
				{
					if (!result.isSuccess()) {
						Log.d("ERROR","Problem setting up In-app Billing: " + result);
					}
					System.out.println("success " + result.isSuccess());
					// the product list is queried even if setup failed
					ArrayList<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add("bhh88.pc1");
					additionalSkuList.add("bhh88.pc2");
					additionalSkuList.add("bhh88.pc3");
					additionalSkuList.add("bhh88.pc6");					
					additionalSkuList.add("bhh88.pc4");					
					additionalSkuList.add("bhh88.pc5");					

					// mQueryFinishedListener is set by its field initializer, which runs before
					// the constructor body calls init.
					if (mQueryFinishedListener != null)
						mHelper.queryInventoryAsync(true, additionalSkuList,
								mQueryFinishedListener);
				}
			});
		}
	}

	/**
	 * Linear search of BemConfig.products for the first entry whose id matches. It returns that
	 * entry's price, or null when no entry has that id.
	 */
	private String getText(String id) {
		String p = null;
		for (int i = 0; i < BemConfig.products.size(); i++) {
			if (BemConfig.products.get(i).id.equals(id)) {
				p = BemConfig.products.get(i).price;
				break;
			}
		}
		return p;
	}

	/**
	 * There are three outcomes. An empty tygiaIap hides the billing tab button. If products is not
	 * exactly six entries, or tygiaIap is not six, the six tiles are hidden. Otherwise the spinner
	 * is hidden and each tile gets a price and coin amount. The tile order maps tiles 4, 5 and 6
	 * to pc6, pc4 and pc5, matching iaponlick.
	 */
	private void initIap() {
		if (BemConfig.tygiaIap.size() > 0) {

			// products is checked for null before size() is called.
			if (BemConfig.products!=null && BemConfig.products.size()==6 && BemConfig.tygiaIap.size()==6) {
				loading.setVisibility(View.GONE);
				iap1.setVisibility(View.VISIBLE);
				iap2.setVisibility(View.VISIBLE);
				iap3.setVisibility(View.VISIBLE);
				iap4.setVisibility(View.VISIBLE);
				iap5.setVisibility(View.VISIBLE);
				iap6.setVisibility(View.VISIBLE);

				iap1.tv_vnd.setText(getText("bhh88.pc1"));
				iap2.tv_vnd.setText(getText("bhh88.pc2"));
				iap3.tv_vnd.setText(getText("bhh88.pc3"));
				iap4.tv_vnd.setText(getText("bhh88.pc6"));
				iap5.tv_vnd.setText(getText("bhh88.pc4"));
				iap6.tv_vnd.setText(getText("bhh88.pc5"));
				
				
				// With kmIap == 1, tv_xu shows the promo amount and tv_old_xu the normal one, but
				// only when tygiaIapKm has six entries. Otherwise tv_xu keeps its earlier text.
				if (BemConfig.kmIap == 1) {
					if (BemConfig.tygiaIapKm != null && BemConfig.tygiaIapKm.size()==6) {
						iap1.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(0)));
						iap2.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(1)));
						iap3.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(2)));
						iap4.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(3)));
						iap5.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(4)));
						iap6.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm.get(5)));

						iap1.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(0)));
						iap2.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(1)));
						iap3.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(2)));
						iap4.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(3)));
						iap5.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(4)));
						iap6.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(5)));
					}
				} else {
					// Without a promo, each amount gets a suffix, e.g. the formatted value of
					// tygiaIap.get(0) followed by " Koin".
					iap1.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(0)) + " Koin");
					iap2.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(1)) + " Koin");
					iap3.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(2)) + " Koin");
					iap4.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(3)) + " Koin");
					iap5.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(4)) + " Koin");
					iap6.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(5)) + " Koin");
				}
			}else{
				iap1.setVisibility(View.GONE);
				iap2.setVisibility(View.GONE);
				iap3.setVisibility(View.GONE);
				iap4.setVisibility(View.GONE);
				iap5.setVisibility(View.GONE);
				iap6.setVisibility(View.GONE);
			}
		} else {
			btn_iap.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a full-screen translucent card-entry dialog. Its close button shares
	 * R.id.dialog_nap_the_btn_close with the Bit dialog, so renumbering to 1000 and 1001 is what
	 * lets onClick route the two dialogs' buttons apart.
	 */
	private void initDialogNap() {
		mDialogNapThe = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);

		ImageButton close = (ImageButton) mDialogNapThe
				.findViewById(R.id.dialog_nap_the_btn_close);
		close.setId(1000);
		close.setOnClickListener(this);

		Button nap = (Button) mDialogNapThe
				.findViewById(R.id.dialog_nap_the_btn_nap);
		nap.setId(1001);
		nap.setOnClickListener(this);
	}

	/**
	 * Builds the Bit dialog once, so its HTML comes from BemConfig.htmlTheBit as it stood at
	 * construction. Its close and submit buttons become 1006 and 1005.
	 */
	private void initDialogNapBitCoin() {
		mDialogNapBitCoin = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapBitCoin.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapBitCoin.setContentView(R.layout.dialog_nap_bitcoin);

		ImageButton close = (ImageButton) mDialogNapBitCoin
				.findViewById(R.id.dialog_nap_the_btn_close);
		close.setId(1006);
		close.setOnClickListener(this);

		WebView web = (WebView) mDialogNapBitCoin.findViewById(R.id.wv_bitcoin);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		web.getSettings().setDefaultTextEncodingName("utf-8");
		String mimetype = "text/html; charset=UTF-8";
		// loadData expects percent-encoded data. URLEncoder turns spaces into '+', so those are
		// turned back into spaces, while a literal '+' was already encoded as %2B. For example, "a
		// b+c" becomes "a+b%2Bc", then "a b%2Bc", which displays as "a b+c". The one-argument
		// encode uses the platform default charset.
		web.loadData(URLEncoder.encode(BemConfig.htmlTheBit).replaceAll(
				"\\+", " "), mimetype, null);

		Button nap_Bitcoin = (Button) mDialogNapBitCoin
				.findViewById(R.id.napBitcoin);
		nap_Bitcoin.setId(1005);
		nap_Bitcoin.setOnClickListener(this);

	}

	IapView iap1, iap2, iap3, iap4, iap5,iap6;

	ProgressBar loading;
	/**
	 * show calls this on every tab switch, replacing the grid's listener. The listener reads
	 * currentTap at click time, so one listener serves both the SMS and card tabs.
	 */
	private void initActionGrid() {
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				switch (currentTap) {
				case SHOW_SMS:
					// SMS is sent only on devices reporting the telephony feature. On others, a
					// toast points the user to the syntax instead and the dialog stays open.
					boolean isTeleSup = mContext.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_TELEPHONY);
					if (isTeleSup) {
						if (smsAdapter != null) {
							SMSSender.sendSMS(
									smsAdapter.getMyArray().get(position).serviceNumber,
									smsAdapter.getMyArray().get(position).serviceCode,
									mContext);
						}
						
						dismiss();
					}else
						Toast.makeText(
								mContext,
								"Thiết bị của bạn không hỗ trợ gửi tin nhắn SMS, vui lòng sử dụng cú pháp để nạp tiền!",
								Toast.LENGTH_LONG).show();
					break;
				case SHOW_CARD:
					// The switch is on the tapped TheCao's id, not its grid position, so the
					// display order in initCard does not matter here. A km value of -1 shows a
					// maintenance toast and keeps this dialog open. Any other value sets the
					// title, opens the card dialog and dismisses this one.
					switch (theAdapter.getMyArray().get(position).id) {
					case THE_VINA:
						// currentCard is set before the maintenance check, so a refused tap still
						// changes it.
						currentCard = "VINA";
						if (BemConfig.kmVina == -1) {
									Toast.makeText(
									mContext,
									"Kênh thanh toán Vinaphone đang bảo trì",
									3000).show();
						} else {
							TextView title = (TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title);

							title.setText("Thẻ Vinaphone");

							mDialogNapThe.show();
							dismiss();
							}
						break;
					case THE_MOBI:
						currentCard = "MOBI";
						if (BemConfig.kmMobi == -1) {
									Toast.makeText(
									mContext,
									"Kênh thanh toán Mobiphone đang bảo trì",
									3000).show();
						} else {
							TextView title = (TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title);
							title.setText("Thẻ Mobifone");
							mDialogNapThe.show();
							dismiss();
							}
							break;
					case THE_VIETTEL:
						currentCard = "VTT";
						if (BemConfig.kmViettel == -1) {
									Toast.makeText(
									mContext,
									"Kênh thanh toán Viettel đang bảo trì",
									3000).show();
						} else {
							TextView title = (TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title);
							title.setText("Thẻ Viettel");
							mDialogNapThe.show();
							dismiss();
								}
						break;
					// Bit opens the Bit information dialog first. Its button (1005) then opens the
					// shared card dialog with currentCard still "BIT".
					case THE_BIT:
						currentCard = "BIT";
						if (BemConfig.kmBit == -1) {
								Toast.makeText(
								mContext,
								"Kênh thanh toán Bit đang bảo trì",
								3000).show();
						} else {
							mDialogNapBitCoin.show();
							dismiss();
							}
						break;
					}
					break;
				}

			}

		});
	}

	/**
	 * Tab ids. currentTap starts at SHOW_CARD, the same tab init opens.
	 */
	final int SHOW_SMS = 1;
	
	final int SHOW_CARD = 2;
	final int SHOW_IAP = 4;
	final int SHOW_TYGIA = 3;
	final int SHOW_LOGNAP = 5;
	int currentTap = SHOW_CARD;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_card:
			if (currentTap != SHOW_CARD)
				show(SHOW_CARD);
			break;
		case R.id.btn_sms:
			if (currentTap != SHOW_SMS)
				show(SHOW_SMS);
			break;
		case R.id.btn_tygia:
			if (currentTap != SHOW_TYGIA)
				show(SHOW_TYGIA);
			break;
		case R.id.btn_iap:
			if (currentTap != SHOW_IAP)
				show(SHOW_IAP);
			break;
			
			
		case R.id.btn_lognap:
			if (currentTap != SHOW_LOGNAP)
				show(SHOW_LOGNAP);
			break;
		case 1000:
			// Button Đóng mDialogNapThe
			mDialogNapThe.dismiss();
			break;
		// An empty PIN or serial shows a toast and leaves the dialog open. Otherwise the pair goes
		// to the session with currentCard and the dialog closes.
		case 1001:

			String pin = ((EditText) mDialogNapThe
					.findViewById(R.id.dialog_nap_the_number)).getText()
					.toString();
			String seri = ((EditText) mDialogNapThe
					.findViewById(R.id.dialog_nap_the_seri)).getText()
					.toString();

			if (pin.equals("") || seri.equals(""))
				Toast.makeText(mContext, "Số thẻ và số seri không được trống!",
						3000).show();
			else {
				BemContext.instance.session.napTheCao(currentCard, pin, seri);
				
				mDialogNapThe.dismiss();
			}
			break;	
			
		case 1005:
			// Button nạp trong mDialogNapBitCoin: mở mDialogNapThe cho thẻ Bit
			mDialogNapBitCoin.dismiss();
			TextView title = (TextView) mDialogNapThe
					.findViewById(R.id.dialog_nap_the_title);
			title.setText("Thẻ Bit");
			mDialogNapThe.show();
			break;
		case 1006:
			// Button đóng mDialogNapBitCoin
			mDialogNapBitCoin.dismiss();
			break;
		}

	}

	/**
	 * First hides the spinner and resets all five button backgrounds, then highlights the chosen
	 * tab and shows only its view. It ends by reattaching the grid listener.
	 */
	protected void show(int type) {
		loading.setVisibility(View.GONE);
		btn_sms.setBackgroundResource(R.drawable.btn_mid1);
		btn_iap.setBackgroundResource(R.drawable.btn_mid1);
		btn_thecao.setBackgroundResource(R.drawable.btn_l1);
		btn_tygia.setBackgroundResource(R.drawable.btn_mid1);
		btn_log_nap.setBackgroundResource(R.drawable.btn_r1);
		currentTap = type;
		switch (type) {
		case SHOW_SMS:
			btn_sms.setBackgroundResource(R.drawable.btn_mid2);
			btn_sms.setTextColor(Color.WHITE);
			gridview.setVisibility(View.VISIBLE);
			tv_tygi.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
	
			// Both grid tabs build a fresh adapter over the lists filled in init. Only the SMS
			// adapter gets this dialog as its text-click listener.
			smsAdapter = new SmsAdapter(mContext);
			smsAdapter.setListener(this);
			smsAdapter.setMyArray(lstSms);
			gridview.setAdapter(smsAdapter);
			smsAdapter.notifyDataSetChanged();

			break;
		case SHOW_CARD:
			btn_thecao.setBackgroundResource(R.drawable.btn_l2);
			btn_thecao.setTextColor(Color.WHITE);
			gridview.setVisibility(View.VISIBLE);
			tv_tygi.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			theAdapter = new ThecaoAdapter(mContext);
			theAdapter.setMyArray(lstThecao);
			gridview.setAdapter(theAdapter);
			theAdapter.notifyDataSetChanged();

			break;
		case SHOW_TYGIA:
			btn_tygia.setBackgroundResource(R.drawable.btn_mid2);
			btn_tygia.setTextColor(Color.WHITE);

			gridview.setVisibility(View.GONE);
			tv_tygi.setVisibility(View.VISIBLE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			
			tv_tygi.getSettings().setDefaultTextEncodingName("utf-8");
			String mimetype = "text/html; charset=UTF-8";
			// The rate HTML is reloaded on each visit, with the same '+' to space step used for
			// the Bit page.
			tv_tygi.loadData(URLEncoder.encode(BemConfig.htmlTygia)
					.replaceAll("\\+", " "), mimetype, null);
			break;
		case SHOW_IAP:
			btn_iap.setBackgroundResource(R.drawable.btn_mid2);
			btn_iap.setTextColor(Color.WHITE);
			gridview.setVisibility(View.GONE);
			tv_tygi.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.VISIBLE);
			
			// The spinner shows while billing products have not arrived. initIap hides it once all
			// six are present.
			if(BemConfig.products==null || BemConfig.products.size()==0)
				loading.setVisibility(View.VISIBLE);
			break;
				
		case SHOW_LOGNAP:
			btn_log_nap.setBackgroundResource(R.drawable.btn_r2);
			btn_log_nap.setTextColor(Color.WHITE);

			gridview.setVisibility(View.GONE);
			tv_tygi.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.VISIBLE);
			layout_iap.setVisibility(View.GONE);
			
			tv_log_nap.getSettings().setDefaultTextEncodingName("utf-8");
			String mimetype1 = "text/html; charset=UTF-8";
			tv_log_nap.loadData(URLEncoder.encode(BemConfig.htmlLognap)
					.replaceAll("\\+", " "), mimetype1, null);

			break;
		}
		initActionGrid();
	}

	/**
	 * Filled once during init. lstSms holds the entries of BemConfig.lstHighSms as they were at
	 * construction.
	 */
	ArrayList<SmsSyntax> lstSms = new ArrayList<SmsSyntax>();
	ArrayList<TheCao> lstThecao = new ArrayList<TheCao>();
	final int THE_VINA = 1;
	final int THE_MOBI = 2;
	final int THE_VIETTEL = 3;
	final int THE_BIT = 4;

	/**
	 * Hides the SMS tab when there are no SMS syntaxes.
	 */
	private void initSms() {

		if (BemConfig.lstHighSms.size() > 0) {

			for (int i = 0; i < BemConfig.lstHighSms.size(); i++) {
				lstSms.add(BemConfig.lstHighSms.get(i));
			}
		} else
			btn_sms.setVisibility(View.GONE);
	}
	
	/**
	 * Asks the session for the top-up log only when the "lognap" flag was set in init.
	 */
	private void initLogNap() {
		if(BemConfig.isLogNap){
			BemContext.instance.session.sendLogNap();
		}
	}

	/**
	 * The display order is Viettel, Vina, Mobi. Carriers are always listed even when their km is
	 * -1, in which case a tap shows the maintenance toast. Bit is listed only when kmBit is 0 or
	 * more.
	 */
	private void initCard() {
		lstThecao.add(new TheCao(THE_VIETTEL, R.drawable.nap_viettel,
				BemConfig.kmViettel));
		lstThecao.add(new TheCao(THE_VINA, R.drawable.nap_vina, BemConfig.kmVina));
		lstThecao.add(new TheCao(THE_MOBI, R.drawable.nap_mobi, BemConfig.kmMobi));
		
		if(BemConfig.kmBit>=0){
			lstThecao.add(new TheCao(THE_BIT, R.drawable.nap_bit, BemConfig.kmBit));
		}
	}

	Context mContext;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds a small HTML block with the service code and number for the tapped row. mContext is
	 * cast to BaseActivity, so the dialog must be built on such an activity.
	 */
	@Override
	public void onTextViewClickListener(int position) {
		SmsSyntax sms = smsAdapter.getMyArray().get(position);
		String msg = "<div style=\"margin: 0px auto;\"><span style=\"font-color: red\">"
				+ sms.serviceCode + " </span>" + "<br>gửi " + sms.serviceNumber + "</div>";
		((BaseActivity) mContext).showPopupMessage("Cú pháp", msg, true);
	}
	
	/**
	 * Starts the purchase with the constant payload and RC_REQUEST. The outcome arrives in
	 * mPurchaseFinishedListener.
	 */
	private void iap(String id) {
		System.out.println("--------- iap"+id+"|");
		String payload = DEVELOPER_PAYLOAD;
		mHelper.launchPurchaseFlow(mActivity, id, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	/**
	 * Every tile branch dismisses this dialog, so when billing is under maintenance (kmIap == -1)
	 * the toast appears after the dialog has closed.
	 */
	View.OnClickListener iaponlick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iap1:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc1");
				}
				dismiss();
				break;
			case R.id.iap2:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc2");
				}
				dismiss();
				break;
			case R.id.iap3:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc3");
				}
				dismiss();
				break;
			case R.id.iap4:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc6");
				}
				dismiss();
				break;
			case R.id.iap5:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc4");
				}
				dismiss();
				break;
			case R.id.iap6:
				if (BemConfig.kmIap == -1) {
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì",
							3000).show();
				} else {
					iap("bhh88.pc5");
				}
				dismiss();
				break;
			}

		}
	};

	/**
	 * On success, BemConfig.products is replaced by a new list. A ProductInfo is added for each of
	 * the six SKUs whose details and title are both present, in order pc1 to pc6. If any SKU is
	 * missing, the list has fewer than six entries and initIap hides the tiles. On failure, the
	 * previous products list is left in place.
	 */
	public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory)
		{
			System.out.println("-------------- load products="+result.isSuccess()+"|"+"bhh88.pc1"+"|"+inventory.getSkuDetails("bhh88.pc1"));
			if (!result.isFailure()) {
				BemConfig.products = new ArrayList<ProductInfo>();
				
				if(inventory.getSkuDetails("bhh88.pc1") != null){
					System.out.println("--------------SKU 1");
					String p1 = inventory.getSkuDetails(
							"bhh88.pc1").getTitle();
					if (p1 != null) {
						ProductInfo info = new ProductInfo("bhh88.pc1",
								"", p1);
						BemConfig.products.add(info);
					}
				}

				
				
				System.out.println("-------------- load products="+result.isSuccess()+"|"+"bhh88.pc2"+"|"+inventory.getSkuDetails("bhh88.pc2"));
				if(inventory.getSkuDetails("bhh88.pc2") != null){
					String p1 = inventory.getSkuDetails(
							"bhh88.pc2").getTitle();
					if (p1 != null) {
						ProductInfo info = new ProductInfo("bhh88.pc2",
								"", p1);
						BemConfig.products.add(info);
					}
				}
				
				if(inventory.getSkuDetails("bhh88.pc3") != null){
					String p = inventory.getSkuDetails(
							"bhh88.pc3").getTitle();
					if (p != null) {
						ProductInfo info = new ProductInfo("bhh88.pc3",
								"", p);
						BemConfig.products.add(info);
					}
				}

				if(inventory.getSkuDetails("bhh88.pc4") != null){
					String p = inventory.getSkuDetails("bhh88.pc4").getTitle();
					if (p != null) {
						ProductInfo info = new ProductInfo("bhh88.pc4","", p);
						BemConfig.products.add(info);
					}
				}
				
				if(inventory.getSkuDetails("bhh88.pc5") != null){
					String p = inventory.getSkuDetails(
							"bhh88.pc5").getTitle();
					if (p != null) {
						ProductInfo info = new ProductInfo("bhh88.pc5",
								"", p);
						BemConfig.products.add(info);
					}
				}

				if(inventory.getSkuDetails("bhh88.pc6") != null){
					String p = inventory.getSkuDetails(
							"bhh88.pc6").getTitle();
					if (p != null) {
						ProductInfo info = new ProductInfo("bhh88.pc6",
								"", p);
						BemConfig.products.add(info);
					}
				}
				
				for (int i = 0; i < BemConfig.products.size(); i++) {
					System.out.println("-------"
							+ BemConfig.products.get(i).id + "-"
							+ BemConfig.products.get(i).price);
				}
				initIap();
			}
		}
	
	}
	;

	/**
	 * Request code passed to launchPurchaseFlow.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Sent with each purchase and compared against the purchase's payload in
	 * verifyDeveloperPayload.
	 */
	private static final String DEVELOPER_PAYLOAD = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";

	/**
	 * A purchase is rejected if the helper is gone, the result failed, or the payload does not
	 * match. Each rejection calls buyfailed, and the last two also show an alert. Only a purchase
	 * passing all three checks goes on to consumeItem with its SKU and token.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d("IAP", "Purchase finished: " + result + ", purchase: "
					+ purchase);
			
			if (mHelper == null){
				buyfailed();
				return;
			}else if (result.isFailure()) {
				complain("Error purchasing: " + result);
				buyfailed();
				return;
			}else if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				buyfailed();
				return;
			}
			

			Log.d(TAG, "Purchase successful.");
			System.out.println("-------TOKEN = "+purchase.getToken());
				consumeItem(purchase.getSku(),purchase.getToken());
			
			Log.d(TAG, "Purchase is gas. Starting gas consumption.");
		}
	};

	String TAG = "Test";

	protected IabHelper mHelper;

	// the payload must match the one sent with the purchase request
	boolean verifyDeveloperPayload(Purchase p) {
		if (p == null) {
			return false;
		}
		return DEVELOPER_PAYLOAD.equals(p.getDeveloperPayload());
	}
	/**
	 * Kept in fields because the inventory and consume callbacks that follow do not receive the
	 * SKU or token. A second purchase before those callbacks finish overwrites them.
	 */
	public String lastPurchasedItem="";
	public String lastTokenItem="";
	
	/**
	 * Consuming takes two async steps: requery inventory, then consume the purchase whose SKU
	 * matches lastPurchasedItem.
	 */
	public void consumeItem(String sku,String token){
		lastPurchasedItem = sku;
		lastTokenItem = token;
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// A failed requery ends the chain here, so neither consume nor session.verify runs.
			if (!result.isFailure()) {
				mHelper.consumeAsync(inventory.getPurchase(lastPurchasedItem), mConsumeFinishedListener);
			}
		}
	};
	
	 IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	 {
	  // Reports the package name and the stored SKU and token to session.verify, whatever the
	  // consume result.
	  public void onConsumeFinished(Purchase purchase,IabResult result){
		System.out.println("----------consumed");
		  BemContext.instance.session.verify(mActivity.getPackageName(),lastPurchasedItem,lastTokenItem);
	  }
	 };
	
	/**
	 * Logs the message at error level and also shows it to the user in an alert.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * A dialog with a single OK button that only closes it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

}
