/*
 * Lets a logged-in user pick one of their houses, then a stage of that house's work flow, attach
 * photos, and post the first photo with its text to the server. On creation it asks
 * ComDecoratedProtocol for the houses, and OnMessageResponse fills mListUser. Picking a house in
 * the shared popup requests that house's stages, which fill mListFlow. The flag field tells
 * onItemClick which list the popup is showing, and index keeps the chosen stage for
 * uploadUserHeader. Photo paths come back from MultiImageSelectorActivity in onActivityResult and
 * become mHousePlanEntity rows, which initData shows in the main list.
 */
package com.jalnevan.shopping.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ComDecoratedAdapter;
import com.jalnevan.shopping.adapter.ComDecoratedFlowAdapter;
import com.jalnevan.shopping.adapter.ComDecoratedUserAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.ComDecoratedFlowEntity;
import com.jalnevan.shopping.model.entity.ComDecoratedUserEntity;
import com.jalnevan.shopping.model.entity.JAddHousePlanItemBean;
import com.jalnevan.shopping.model.protocol.ComDecoratedProtocol;
import com.jalnevan.shopping.views.popup.PopupWindowList;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComDecoratedActivity extends ActivityFragmentSupport implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.comdecorated_pic)
	private Button picSelect;
	@ViewInject(R.id.comdecorated_myuser)
	private Button comdecoratedMyuser;
	@ViewInject(R.id.comdecorated_myrate)
	private Button comdecoratedMyurate;
	@ViewInject(R.id.upload)
	private Button btnUpload;
	@ViewInject(R.id.comdecorated_listview)
	private ListView mComListview;

	@ViewInject(R.id.item_comtoggle)
	private CheckBox mCheckBox;

	private BitmapUtils mBitmapUtils;
	private static final int REQUEST_IMAGE = 2;
	private TextView tvXuanze;
	/**
	 * List inside the popup. viewClick swaps its adapter between the house and stage adapters, and
	 * onItemClick reads the text of the tapped row.
	 */
	private ListView mListView;
	private PopupWindowList mwindow;

	private ComDecoratedUserAdapter mUserAdapter;
	private ComDecoratedFlowAdapter mFlowAdapter;

	/**
	 * One row per selected photo, rebuilt from mSelectPath after each pick. The upload button
	 * sends only the first entry.
	 */
	private List<JAddHousePlanItemBean> mHousePlanEntity = new ArrayList<JAddHousePlanItemBean>();
	private List<ComDecoratedUserEntity> mListUser = new ArrayList<ComDecoratedUserEntity>();
	private List<ComDecoratedFlowEntity> mListFlow = new ArrayList<ComDecoratedFlowEntity>();
	/**
	 * Paths returned by the image picker. They are passed back as default_list so earlier choices
	 * stay ticked when the picker reopens.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();

	private ComDecoratedProtocol mDecoratedProtocol;

	/**
	 * Which list the popup is showing: MYUSER for houses, MYRATE for stages. The starting value
	 * TYPE matches neither, so onItemClick does nothing until a button has set it.
	 */
	private String flag = "TYPE";
	/**
	 * Position in mListFlow of the chosen stage, read by uploadUserHeader. It moves when a stage
	 * in state "2" is picked and goes back to 0 when a house is picked.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.activity_decorated);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);

		// Injection runs after setContentView because the @ViewInject ids are looked up in the
		// content view that was just set.
		ViewUtils.inject(this);

		initWidget();

		// Must run after initWidget, which creates mListView.
		onClickView();
	}

	@Override
	public void initWidget() {
		initWithBar();

		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("decorted_title"));

		// The popup content is inflated once and reused for both the house list and the stage
		// list.
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog,
				null);

		mListView = (ListView) view.findViewById(R.id.pop_layout);
		tvXuanze = (TextView) view.findViewById(R.id.tv_xuanze);

		mwindow = new PopupWindowList(view, this, mListView);

		mUserAdapter = new ComDecoratedUserAdapter(this, mListUser);
		mFlowAdapter = new ComDecoratedFlowAdapter(this, mListFlow);

		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);

		mDecoratedProtocol = new ComDecoratedProtocol(this);
		mDecoratedProtocol.addResponseListener(this);
		// Starts the asynchronous house request. The reply reaches OnMessageResponse, which hides
		// the loading view shown on the next line.
		mDecoratedProtocol.myComHouse(getLoginUser());
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	private void onClickView() {
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Sets the picture button background to one of two drawables, depending on whether any photo
	 * is selected. It also builds a fresh list adapter over mHousePlanEntity on every call.
	 */
	@Override
	public void initData() {
		if (mSelectPath.size() >= 1) {
			picSelect.setBackgroundResource(R.drawable.icon_btntouming);
		} else {
			picSelect.setBackgroundResource(R.drawable.icon_combtnadd);
		}

		ComDecoratedAdapter adapter = new ComDecoratedAdapter(this,
				mHousePlanEntity);
		mComListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 添加图片
	private void addPic() {
		// 拍摄照片，单选：返回照片的路径,多选：返回一组照片的路径
		int selectedMode = 0;
		// 选选择照片的数量/选择多次的数量
		int maxNum = 6;
		// 选择上一次已经选择过的照片
		Intent intent = new Intent(ComDecoratedActivity.this,
				MultiImageSelectorActivity.class);
		// 是否显示拍摄照片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", maxNum);
		// 选择模式
		intent.putExtra("select_count_mode", selectedMode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list", mSelectPath);
		}
		// The picker's answer comes back to onActivityResult under REQUEST_IMAGE.
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent counts as no picker result and opens a dialog offering to start the picker
		// again. A non-null Intent is handled only for REQUEST_IMAGE.
		if (data != null) {
			if (requestCode == REQUEST_IMAGE) {
				// Cancel is accepted as well as OK, so any returned select_result list replaces
				// the current selection.
				if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
					// 获取返回的图片列表
					mSelectPath = data
							.getStringArrayListExtra("select_result");

					// Old rows are dropped so the list matches the new selection. For example,
					// picking 3 photos gives 3 rows in the same order.
					mHousePlanEntity.clear();

					for (int i = 0; i < mSelectPath.size(); i++) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("file", new File(mSelectPath
								.get(i)));

						JAddHousePlanItemBean entity = new JAddHousePlanItemBean();
						entity.setFile(new File(mSelectPath.get(i)));
						mHousePlanEntity.add(entity);
					}

					initData();
				}
			}
		} else {
			Resources mResources = getResources();
			String title = mResources.getString(R.string.account_cancel_hint);
			String message = mResources.getString(R.string.mydecor_imageicon);
			String ok = mResources.getString(R.string.ok);
			String cancel = mResources.getString(R.string.cancel);

			@SuppressWarnings("unused")
			BaseDialog baseDialog = new BaseDialog(ComDecoratedActivity.this);
			// Confirm reopens the picker through addPic; cancel only closes the dialog.
			BaseDialog.getDialog(ComDecoratedActivity.this, title, message, ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							addPic();
							dialog.dismiss();
						}
					}, cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Posts one photo as a multipart form to the add-flow endpoint with the id and state of the
	 * stage at index, plus des and note. Either text falls back to the include_case_title string
	 * when null. It expects mListFlow to hold an entry at index; viewClick calls it only after
	 * checkData has confirmed a stage was chosen.
	 */
	public void uploadUserHeader(JAddHousePlanItemBean files) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flowId", mListFlow.get(index).getId());
		params.addBodyParameter("state", mListFlow.get(index).getState());

		if (files.getDes() != null) {
			params.addBodyParameter("des", files.getDes());
		} else {
			params.addBodyParameter("des", getString(R.string.include_case_title));
		}

		if (files.getNote() != null) {
			params.addBodyParameter("note", files.getNote());
		} else {
			params.addBodyParameter("note", getString(R.string.include_case_title));
		}

		params.addBodyParameter("file", files.getFile());
		HttpUtils http = new HttpUtils();
		// The request is asynchronous. The callbacks below run later and are where the loading
		// view and the upload button are restored.
		http.send(HttpRequest.HttpMethod.POST, ProtocolUrl.ROOT_URL + "/" + ProtocolUrl.APP_USER_ADDFLOW,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							NSLog.e(this, "upload: " + current + "/" + total);
						} else {
							NSLog.e(this, "reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						NSLog.e(this, "onSuccess:" + responseInfo.result);

						// The reply is parsed into BaseEntity. When the result is null, only the
						// loading view and the button are restored.
						BaseEntity mBaseEntity = ToolsJson.parseObjecta(
								responseInfo.result, BaseEntity.class);

						if (mBaseEntity != null) {
							String data = mBaseEntity.getData();
							mActivityFragmentView.viewLoading(View.GONE);
							msg(mBaseEntity.getMsg());
							// After a parsed reply the stage is set to state 2, which onItemClick
							// treats as selectable.
							mListFlow.get(index).setState("2");
							btnUpload.setClickable(true);
							try {
								if (!ToolsKit.isEmpty(data)) {
									String dataConfig = ToolsSecret.decode(data);
									JSONObject jo = new JSONObject(dataConfig);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							mActivityFragmentView.viewLoading(View.GONE);
							btnUpload.setClickable(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the loading view, the button and the stage state are restored
						// the same way as on success, and the library's error text is shown.
						mActivityFragmentView.viewLoading(View.GONE);
						NSLog.e(this, "onFailure" + msg + ";error:" + error);
						mActivityFragmentView.viewLoading(View.GONE);
						btnUpload.setClickable(true);
						mListFlow.get(index).setState("2");
						msg(msg);
					}
				});
	}

	/**
	 * Handles the four buttons. The house and stage buttons set flag and open the shared popup
	 * with their adapter; when that list is empty they show a message instead.
	 */
	@OnClick({ R.id.comdecorated_pic,
	R.id.comdecorated_myuser, R.id.comdecorated_myrate, R.id.upload })
	public void viewClick(final View v) {
		switch (v.getId()) {
		case R.id.comdecorated_myuser:
			flag = "MYUSER";
			if (!ToolsKit.isEmpty(mListUser)) {
				mwindow.showPopwindow();
				tvXuanze.setText(new StringBuilder()
						.append(getString(R.string.comdecorted_user)).append(":").toString());
				mListView.setAdapter(mUserAdapter);
				mUserAdapter.notifyDataSetChanged();
			} else {
				msg(getString(R.string.include_case_title));
			}
			break;
		case R.id.comdecorated_myrate:
			flag = "MYRATE";
			if (!ToolsKit.isEmpty(mListFlow)) {
				mwindow.showPopwindow();
				tvXuanze.setText(new StringBuilder()
						.append(getString(R.string.comdecorted_flow)).append(":").toString());
				mListView.setAdapter(mFlowAdapter);
				mFlowAdapter.notifyDataSetChanged();
			} else {
				msg(getString(R.string.include_case_title));
			}
			break;
		case R.id.comdecorated_pic:
			addPic();
			break;

		// Uploading needs three things: both selector buttons must show a chosen value, at least
		// one photo must be picked, and the first photo row must have a description.
		case R.id.upload:
			if (checkData()) {
				if (mSelectPath.size() == 0) {
					msg("请选择图片再上传");
				} else {
					if (mHousePlanEntity.get(0).getDes() != null) {
						mActivityFragmentView.viewLoading(View.VISIBLE);
						// The button stays disabled until a callback in uploadUserHeader
						// re-enables it, so a second tap cannot start a parallel upload.
						btnUpload.setClickable(false);
						// When the checkbox is ticked, the stage's state becomes 1 before
						// uploadUserHeader copies it into the request.
						if (mCheckBox.isChecked()) {
							mListFlow.get(index).setState("1");
						}
						uploadUserHeader(mHousePlanEntity.get(0));
					} else {
						msg(getString(R.string.comdecorted_desc_notnull));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Routes ComDecoratedProtocol replies by URL suffix. A BaseEntity reply only carries a message
	 * to show. Any other reply is cast to the list type for that endpoint. An empty list leaves
	 * the previous contents in place.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {

		// A null reply returns before the loading view is hidden.
		if (jo == null)
			return;
		mActivityFragmentView.viewLoading(View.GONE);

		if (url.endsWith(ProtocolUrl.APP_USER_COMPANYHOUSE)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else {
				List<ComDecoratedUserEntity> dataEntity = (List<ComDecoratedUserEntity>) jo;
				if (!ToolsKit.isEmpty(dataEntity)) {
					mListUser.clear();
					mListUser.addAll(dataEntity);
					mUserAdapter.notifyDataSetChanged();
				}
			}
		}

		if (url.endsWith(ProtocolUrl.APP_USER_COMPANYHOUSEFLOW)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<ComDecoratedFlowEntity> dataEntity = (List<ComDecoratedFlowEntity>) jo;
				if (!ToolsKit.isEmpty(dataEntity)) {
					mListFlow.clear();
					mListFlow.addAll(dataEntity);
					mFlowAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Reads the tapped row's text from alert_pop_text, closes the popup, then applies the choice
	 * according to flag.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView text = (TextView) view.findViewById(R.id.alert_pop_text);
		String textstr = (String) text.getText();
		mwindow.dimiss();

		if (flag.equals("MYUSER")) {
			comdecoratedMyuser.setText(textstr);
			comdecoratedMyurate.setText(getString(R.string.comdecorted_flow));
			// Choosing a house resets the stage button to its prompt text and index to 0, then
			// requests that house's stages.
			index = 0;
			mDecoratedProtocol.myComHouseFLow(mListUser.get(position)
					.getHouseId());
			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else if (flag.equals("MYRATE")) {
			// Only a stage in state 2 can be chosen. States 3 and 1 show a message and keep the
			// previous selection.
			if (mListFlow.get(position).getState().equals("2")) {
				comdecoratedMyurate.setText(textstr);
				index = position;
			} else if (mListFlow.get(position).getState().equals("3")) {
				msg("该阶段尚未开始施工");
			} else if (mListFlow.get(position).getState().equals("1")) {
				msg("该阶段已完成施工");
			}

		}

	}

	/**
	 * Returns false when either selector button still shows its prompt string or is blank, which
	 * means the house or the stage has not been picked.
	 */
	private boolean checkData() {
		// Because of ||, the stage button is checked and marked only when the house button passed.
		if (isEqualsValue(comdecoratedMyuser,
				getString(R.string.comdecorted_user),
				getString(R.string.comdecorted_user))
				|| isEqualsValue(comdecoratedMyurate,
						getString(R.string.comdecorted_flow),
						getString(R.string.comdecorted_flow))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true when the trimmed button text is empty or equals val. In that case it also sets
	 * an error marker, gives the button focus and selects it. For example, text equal to the
	 * comdecorted_user prompt returns true.
	 */
	public static boolean isEqualsValue(Button repeatText, String val,
			String displayStr) {
		boolean result = true;
		String repeatStr = repeatText.getText().toString().trim();
		if (!ToolsKit.isEmpty(repeatStr) && !repeatStr.equals(val)) {
			result = false;
		} else {
			repeatText.setError(fromHtml(""));
			repeatText.setFocusable(true);
			repeatText.requestFocus();
			repeatText.setSelected(true);
		}
		return result;
	}

	/**
	 * 将 HTML 文本转换为可显示的文字
	 */
	private static CharSequence fromHtml(String msgone) {
		CharSequence html = Html.fromHtml(msgone);
		return html;
	}
}
