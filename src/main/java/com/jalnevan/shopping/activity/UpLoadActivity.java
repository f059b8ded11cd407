/*
 * Lets the user attach up to six images and a text description, then posts them as one multipart
 * request to a server endpoint chosen by the "FLOW_TYPE" intent extra. Type 101 is a check mode:
 * the bottom button validates the input, asks for confirmation and posts to addQualityHouse with
 * opType 2. Any other type submits from the right bar button to addHouseFlow with opType 1, with
 * an optional target flow picked from a popup list. The selection is held in three lists that must
 * stay in step: mSelectPath (paths), mFiles (what gets uploaded) and the static
 * Bimp.tempSelectBitmap (ImageItem entries). onActivityResult rebuilds them after the picker or
 * the delete screen returns.
 */
package com.jalnevan.shopping.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.GridAdapter;
import com.jalnevan.shopping.adapter.UpLoadAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.utils.Bimp;
import com.jalnevan.shopping.utils.BitMapReduceUtils;
import com.jalnevan.shopping.utils.ImageItem;
import com.jalnevan.shopping.utils.LocationUtils;
import com.jalnevan.shopping.views.MGridView;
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

public class UpLoadActivity extends ActivityFragmentSupport
{
    /**
     * Files sent as file1..fileN; replaced on every picker or delete-screen result, and both
     * submit paths refuse to send while it is empty.
     */
    private List<File> mFiles;

    @ViewInject(R.id.et_content)
    private EditText mEtContent;

    @ViewInject(R.id.noScrollgridview)
    private MGridView noScrollgridview;

    private GridAdapter mAdapter;

    /**
     * Copy of uEntity.getTwoFlow(), listed in the popup; when it is empty, tapping tvPop only
     * shows a message.
     */
    private List<SomeFlowEntity> mFlow;

    @ViewInject(R.id.btn_discuss)
    private TextView btnDiscuss;

    @ViewInject(R.id.tv_pop)
    private TextView tvPop;

    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;

    @ViewInject(R.id.ll_uploadselect)
    private LinearLayout ll_uploadselect;

    /**
     * Read from the "FLOW_ENTITY" extra; initWidget calls it without a null check, so the screen
     * needs this extra. Its flow id is sent as flowId (check mode) or flowPid (upload mode), and
     * its name goes into the title.
     */
    private UserDecortedFlowEntity uEntity;

    /**
     * 101 selects check mode; getIntExtra defaults to 0 when the extra is absent, which gives
     * upload mode.
     */
    private int mFlowType;

    /**
     * Set only when a popup entry is picked; while it is null the upload leaves out the flowId
     * parameter.
     */
    private String flowId;

    // 图片库/拍照
    public static Bitmap bimap;
    /**
     * Request code for the image picker; the delete screen uses the literal 100, and
     * onActivityResult tells the two apart by these codes.
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * Paths of the current selection, handed back to the picker as "default_list" so it reopens
     * with the same images checked.
     */
    private ArrayList<String> mSelectPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_upload);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Injection runs after setContentView so the @ViewInject fields are bound before
        // initWidget touches them.
        ViewUtils.inject(this);
        LocationUtils.Location(this);
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

        // initWidget runs first because it reads the intent extras and creates mFiles and
        // mSelectPath, which later clicks and results depend on.
        initWidget();
        initData();
    }

    @Override
    public void initData()
    {

        mAdapter = new GridAdapter(this);
        noScrollgridview.setAdapter(mAdapter);
        mAdapter.update();
        mAdapter.notifyDataSetChanged();
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid has one cell more than the selected images. With 3 images, position 3
                // is that extra cell and opens the picker, while positions 0-2 open the delete
                // screen for that index under request code 100.
                if (position == Bimp.tempSelectBitmap.size())
                {
                    addPic();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(UpLoadActivity.this, MulImageDeleteActivity.class);
                    intent.putExtra("INDEX", position);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Bimp.tempSelectBitmap is reached through the class, so it outlives this activity;
        // clearing it means the next opening of the screen starts with no images.
        mSelectPath.clear();
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void initWidget()
    {
        mFiles = new ArrayList<File>();
        uEntity = (UserDecortedFlowEntity) getIntent().getSerializableExtra("FLOW_ENTITY");
        mFlowType = getIntent().getIntExtra("FLOW_TYPE", 0);
        // Check mode shows the bottom button and hides the upload-target selector, and every other
        // type does the reverse.
        if (mFlowType == 101)
        {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_uploadselect.setVisibility(View.GONE);
            mEtContent.setHint(getString(R.string.decortedplan_checksay));
        }
        else
        {
            ll_uploadselect.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        }
        mFlow = new ArrayList<SomeFlowEntity>();
        mFlow.addAll(uEntity.getTwoFlow());
        // tvPop shows whether any flow can be picked; viewClick tests mFlow again before opening
        // the popup.
        if (ToolsKit.isEmpty(mFlow))
        {
            tvPop.setText("暂无流程");
        }
        else
        {
            tvPop.setText("上传到");
        }
        mSelectPath = new ArrayList<String>();
        initwithcontent();

    }

    private void initwithcontent()
    {
        // In check mode the right bar only cancels through onBackPressed, and submitting goes
        // through btn_discuss; in upload mode the right bar submits.
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        initWithRightBar();
        mRightTextView.setVisibility(View.VISIBLE);
        if (mFlowType == 101)
        {
            mLeftTextView.setText(getString(R.string.decortedplan_checkok) + uEntity.getFlowName());
            mRightTextView.setText(getString(R.string.cancel));
            mRightLinearLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        }
        else
        {
            mLeftTextView.setText(getString(R.string.decortedtalent_upload) + "" + "到" + uEntity.getFlowName());
            mRightTextView.setText(getString(R.string.decortedtalent_upload));
            initRightClick();
        }
    }

    private void initRightClick()
    {
        mRightLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: description, target text, at least one file. The first one
                // that fails shows its message and nothing is sent. Only the empty string is
                // rejected, so text made only of spaces passes.
                if (!mEtContent.getText().toString().equals(""))
                {
                    // The target text must differ from the upload_where string; a popup pick
                    // replaces it with the chosen flow title.
                    if (!tvPop.getText().toString().equals(getString(R.string.upload_where)))
                    {
                        if (mFiles.size() != 0)
                        {
                            uploadUserHeader(mFiles, mEtContent.getText().toString());
                            // Blocks a second submit while the request runs. onFailure and
                            // onSuccess re-enable it.
                            mRightLinearLayout.setClickable(false);
                            mActivityFragmentView.viewLoading(View.VISIBLE);
                        }
                        else
                        {
                            msg("请至少上传一张照片");
                        }
                    }
                    else
                    {
                        msg("请选择上传到流程");
                    }
                }
                else
                {
                    msg("请填写阶段说明");
                }
            }
        });
    }

    @OnClick(
    { R.id.tv_pop, R.id.btn_discuss })
    public void viewClick(View view)
    {
        switch (view.getId())
        {
            // Opens the flow list only when mFlow has entries.
            case R.id.tv_pop:
                if (ToolsKit.isEmpty(mFlow))
                {
                    msg("暂无其他流程");
                }
                else
                {
                    showPopUp(view);
                }
                break;
            // Check mode needs a description and at least one file before the confirmation dialog
            // is shown; the upload itself starts from the dialog.
            case R.id.btn_discuss:
                if (!mEtContent.getText().toString().equals(""))
                {
                    if (mFiles.size() != 0)
                    {
                        isCheckDialog();
                    }
                    else
                    {
                        msg("请至少上传一张照片");
                    }
                }
                else
                {
                    msg("请填写审核说明");
                }
                break;
        }
    }

    /**
     * 把文件通过流的方式上传到服务器
     * 
     * @param file
     *            需要上传的文件
     * @param des
     *            说明
     */
    public void uploadUserHeader(List<File> file, String des)
    {
        RequestParams params = new RequestParams();
        String url;
        // Check mode sends the checker id, the city only when LocationUtils has one, opType 2 and
        // uEntity's id as flowId. Upload mode sends userId, uEntity's id as flowPid, opType 1 and
        // flowId only if a popup entry was picked.
        if (mFlowType == 101)
        {
            params.addBodyParameter("checkId", getLoginUser());// 审核师编号
            if (LocationUtils.getCity() != null)
            {
                params.addBodyParameter("address", LocationUtils.getCity());// 地址
            }
            params.addBodyParameter("opType", "2");
            params.addBodyParameter("flowId", uEntity.getFlowId());
            url = ProtocolUrl.ROOT_URL + "/" + "j_executive/addQualityHouse";
        }
        else
        {
            params.addBodyParameter("userId", getLoginUser());
            params.addBodyParameter("flowPid", uEntity.getFlowId());
            params.addBodyParameter("opType", "1");
            if (flowId != null)// 判断是否需要转入流程
            {
                params.addBodyParameter("flowId", flowId);
            }
            url = ProtocolUrl.ROOT_URL + "/" + "j_executive/addHouseFlow";
        }
        params.addBodyParameter("des", des);

        // File parameters are numbered from 1, so three files go out as file1, file2 and file3.
        int i = 0;
        for (File uploadFile : file)
        {
            i++;
            params.addBodyParameter("file" + i, uploadFile);
        }
        HttpUtils http = new HttpUtils(60000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {

            @Override
            public void onStart()
            {
                NSLog.e(this, "onStart");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                // Only logs: upload progress while the body is sent, reply progress while the
                // response is read.
                if (isUploading)
                {
                    NSLog.e(this, "upload: " + current + "/" + total);
                }
                else
                {
                    NSLog.e(this, "reply: " + current + "/" + total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                mActivityFragmentView.viewLoading(View.GONE);
                NSLog.e(this, "onSuccess:" + responseInfo.result);
                BaseEntity mBaseEntity = ToolsJson.parseObjecta(responseInfo.result, BaseEntity.class);
                // Only a reply that parses shows the server message and leaves the screen. Both
                // buttons are re-enabled and the loading view is hidden in either case.
                if (mBaseEntity != null)
                {
                    msg(mBaseEntity.getMsg());
                    btnDiscuss.setClickable(true);
                    mRightLinearLayout.setClickable(true);
                    onBackPressed();
                }
                else
                {
                    msg("上传失败");
                    btnDiscuss.setClickable(true);
                    mRightLinearLayout.setClickable(true);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // On failure the library message is shown and both buttons are re-enabled so the
                // user can retry; the screen and the selection stay as they are.
                mActivityFragmentView.viewLoading(View.GONE);
                msg(msg);
                mRightLinearLayout.setClickable(true);
                btnDiscuss.setClickable(true);
            }
        });

    }

    // 添加图片
    private void addPic()
    {
        // Mode 1 with a cap of 6 goes to the picker as extras, and the camera is offered.
        int selectedMode = 1;
        int maxNum = 6;
        Intent picIntent = new Intent(this, MultiImageSelectorActivity.class);
        picIntent.putExtra("show_camera", true);
        picIntent.putExtra("max_select_count", maxNum);
        picIntent.putExtra("select_count_mode", selectedMode);
        // The earlier selection is passed only when there is one; the picker's result replaces the
        // whole selection, so it has to start from the current list.
        if (mSelectPath != null && mSelectPath.size() > 0)
        {
            picIntent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(picIntent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is handled like a confirmed one as long as it returns data, so its
        // "select_result" list still becomes the selection.
        if ((data != null) && requestCode == REQUEST_IMAGE && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED))
        {
            // All three lists are emptied before refilling, so the result replaces the selection
            // instead of adding to it: 2 old images and 3 returned gives 3, not 5.
            mSelectPath.clear();
            mFiles.clear();
            Bimp.tempSelectBitmap.clear();
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (!ToolsKit.isEmpty(mSelectPath))
            {
                for (int i = 0; i < mSelectPath.size(); i++)
                {
                    String headerImg = mSelectPath.get(i);

                    File imageFile = new File(headerImg);

                    mFiles.add(imageFile);
                    // The grid gets a compressed bitmap, while the File added above points at the
                    // full image, which is what gets uploaded.
                    Bitmap bitmap = BitMapReduceUtils.compressImageFromFile(headerImg);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(headerImg);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // Request 100 is the delete screen. Rebuilding the paths and files from Bimp makes the next
        // picker open with, and the upload send, the images that remain.
        if (requestCode == 100)
        {
            mSelectPath.clear();
            mFiles.clear();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)// 从Bimp中取出数据，重新规划
            {
                mSelectPath.add(Bimp.tempSelectBitmap.get(i).getImagePath());
                mFiles.add(new File(Bimp.tempSelectBitmap.get(i).getImagePath()));
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private void showPopUp(View v)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.common_android_listview, null);
        final ListView mlistview = (ListView) view.findViewById(R.id.mlistview);
        // A local adapter over mFlow for the popup, separate from the grid's mAdapter field it
        // shadows.
        final UpLoadAdapter mAdapter = new UpLoadAdapter(this, mFlow);
        mlistview.setAdapter(mAdapter);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT sizes given to the constructor are overridden here, so the popup fills
        // the screen below the anchor.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充区域
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.text_color_t));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(v);

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row's title goes to tvPop and the id comes from mFlow at the same position,
                // so the popup rows must be in mFlow's order.
                TextView textView = (TextView) view.findViewById(R.id.title);
                String mFlowTitle = (String) textView.getText();
                tvPop.setText(mFlowTitle);
                flowId = mFlow.get(position).getFlowId();
                popupWindow.dismiss();
            }
        });
    }

    private void isCheckDialog()
    {
        Resources mResources = getResources();
        String title = mResources.getString(R.string.prompt);
        String message = mResources.getString(R.string.decorted_check_message);
        String goHomePage = mResources.getString(R.string.salasman_homeaccess);
        String changeUser = mResources.getString(R.string.cancel);

        // The positive button dismisses the dialog, starts the upload, disables btnDiscuss and
        // shows the loading view until a callback restores them. The negative button only
        // dismisses.
        BaseDialog mDialog = BaseDialog.getDialog(this, title, message, goHomePage, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                uploadUserHeader(mFiles, mEtContent.getText().toString());
                btnDiscuss.setClickable(false);
                mActivityFragmentView.viewLoading(View.VISIBLE);
            }
        }, changeUser, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // Styling is applied after the dialog is built by looking up views by id, so BaseDialog's
        // layout must contain these ids and view types.
        mDialog.findViewById(R.id.dialog_generic_view_titleline).setBackgroundColor(mResources.getColor(R.color.line));
        HandyTextView mtvTitle = (HandyTextView) mDialog.findViewById(R.id.dialog_generic_htv_title);
        HandyTextView mHtvMessage = (HandyTextView) mDialog.findViewById(R.id.dialog_generic_htv_message);
        mHtvMessage.setTextColor(mResources.getColor(R.color.text_color_a));
        Button mPostiveBtn = (Button) mDialog.findViewById(R.id.dialog_generic_btn_button_one);
        mtvTitle.setTextColor(mResources.getColor(R.color.red));
        mtvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mPostiveBtn.setTextColor(mResources.getColor(R.color.red));
        mDialog.show();
    }

}
