/*
 * Plays live video from one device and surrounds it with ads, a notice line, a direction arrow, a
 * collect toggle, sharing and a map popup. onCreate binds views, reads the device passed under
 * "bunble1", marks whether it is already saved locally, rotates the arrow and starts the ad
 * request, then wires listeners and starts playback. The ad request's callback downloads the
 * images on a worker thread, and afterwards requests the device notice. The main-thread Handler
 * takes results back from worker threads: one message fills the ad flipper, another advances it.
 * Leaving the screen always finishes it, so onDestroy stops the stream.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.livepoly.player.LivepolyPlayer;
import com.livepoly.player.PlayerCtrl;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.activity.hetraffice.wxapi.Umeng;
import com.zentalix.rock.gdtraffic.subview.PopShowMapWindown;
import com.zentalix.rock.gdtraffic.vo.VoUtil;
import com.zentalix.rock.utils.CallBack;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HandlerStatus;
import com.zentalix.zb.defaulted.vo.DataSource;
import com.zentalix.zb.definedwidget.CollectButton;
import com.zentalix.zb.definedwidget.GifView;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.AdvertiseResp;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.http.vo.NoticemessageResp;
import com.zentalix.zb.play.Play;
import com.zentalix.zb.play.PlayCallBack;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.PictureUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 监控实时界面.
 */
public class NewEnadlePtzAndPlayDevice extends SuperTopTitleActivity {

    private LivepolyPlayer cameraView;

    private TextView currnetDeviceNameTV;//显示当前设备
    private RelativeLayout infoParent;
    private LinearLayout linBottom;
    private TextView texDeviceInfo;//设备信息
    private ViewFlipper webViewLayout;
    private List advertiseList;
    private DevicelistResp currentPalyDevice;
    private Bitmap tempBitmap;
    private ImageView direction_img;
    /**
     * Rotation in degrees for the direction arrow, taken from the device's angle and applied once
     * by rotate.
     */
    private float angle;//左右角度.
    /**
     * True while in portrait layout; long-press and the back key both toggle from its current
     * value.
     */
    private boolean isPortrait = true;//纵向默认
    private GifView gifLoading;//gif缓冲.
    private CollectButton btnCollect;

    private Button btn_share;

    /**
     * One slot per ad, indexed like advertiseList; a slot stays null when its image fails to
     * download.
     */
    private ImageView[] imgAds;

    Play play;
    PlayCallBack playCallBack;
    PlayerCtrl playerCtrl;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Runs on the main thread so worker threads can change views by sending only a message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.info("what:" + msg.what);
            if (msg.what == HandlerStatus.success.getValue()) {
                LogUtil.info("webViewLayout:" + String.valueOf(webViewLayout));
                for (int i = 0; i < imgAds.length; i++) {
                    // Null slots are skipped, so the flipper holds only ads whose images loaded.
                    if (imgAds[i] != null) webViewLayout.addView(imgAds[i]);
                }
                // A single ad needs no rotation, so the cycling thread is started only when there
                // are more.
                if (imgAds.length > 1)
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            autoChangeImg();
                        }
                    }).start();
                webViewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webViewLayout.getCurrentView() != null) {
                            // Each ad view's id was set to its list index in loadAdImg, so the id
                            // maps straight back to the matching AdvertiseResp.
                            int position = webViewLayout.getCurrentView().getId();
                            AdvertiseResp resp = (AdvertiseResp) advertiseList.get(position);
                            // Ads without a link do nothing when tapped; those with one open it in
                            // ShowWebPage.
                            if (!StringUtil.isEmpty(resp.getRelationurl())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("SHOW_URL", resp.getRelationurl());
                                bundle.putString("SHOW_TEXT", "和交通");
                                IntentUtil.switchIntent(NewEnadlePtzAndPlayDevice.this, ShowWebPage.class, true, bundle);
                            }
                        }
                    }
                });
            } else if (msg.what == HandlerStatus.changeImg.getValue()) {
                webViewLayout.setOutAnimation(AnimationUtils.loadAnimation(NewEnadlePtzAndPlayDevice.this, R.anim.left_out));
                webViewLayout.setInAnimation(AnimationUtils.loadAnimation(NewEnadlePtzAndPlayDevice.this, R.anim.right_in));
                webViewLayout.showNext();
            }
        }
    };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.a_activity_new_enableptz_playdevice_page_r);
        super.initConfig("观看视频", true, true, "");

        // initViews must run before initViewsValues, which uses the bound views, and before
        // displayVideoByPlay, which needs cameraView and gifLoading.
        initViews();
        initViewsValues();
        AppStaticData.curClassName = NewEnadlePtzAndPlayDevice.class.getName();
        setRightBtnBg(R.drawable.btn_map_open);
        regViewListener();
        displayVideoByPlay();
    }

    private void initViews() {
        infoParent = (RelativeLayout) findViewById(R.id.infoParent);
        cameraView = (LivepolyPlayer) findViewById(R.id.cameraView);
        texDeviceInfo = (TextView) findViewById(R.id.tex_deviceinfo);
        webViewLayout = (ViewFlipper) findViewById(R.id.fil_advertise);
        currnetDeviceNameTV = (TextView) findViewById(R.id.current_device_name);
        linBottom = (LinearLayout) findViewById(R.id.lay_bottom);
        gifLoading = (GifView) findViewById(R.id.gif_loading);
        btnCollect = (CollectButton) findViewById(R.id.btn_collect);
        direction_img = (ImageView) findViewById(R.id.direction_img);
        btn_share = (Button) findViewById(R.id.btn_share);
    }

    private void initViewsValues() {

        // The device arrives as a Serializable extra from the list screens; without it this throws
        // and the screen cannot start.
        currentPalyDevice = (DevicelistResp) getIntent().getExtras().getSerializable(
                "bunble1");
        int count = DataSupport.where("deviceid=?", currentPalyDevice.getDeviceid()).count(
                MydevicelistResp.class);
        // A saved device sets the button's collect flag to false, so the next tap removes it; an
        // unsaved one sets it to true so a tap saves it.
        if (count > 0) btnCollect.setCollect(false);
        else btnCollect.setCollect(true);
        LogUtil.info("currentPalyDevice：" + currentPalyDevice);
        angle = currentPalyDevice.getAngle();
        rotate();
        initsAdvertise();
    }

    private void regViewListener() {

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a video frame, so it waits until the player reports it is
                // prepared.
                if (!cameraView.isPrepared()) showToolTipText("请等待视频加载完毕后再分享！");
                else share();
            }
        });

        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (btnCollect.isCollect()) {
                    MydevicelistResp mydevicelistResp =
                            VoUtil.devicelistResp2MyDevicelistResp(currentPalyDevice);
                    // Both branches set the app-wide collect flag so onStop here and on other
                    // screens pick up the change.
                    mydevicelistResp.save();
                    getApp().getAppDatas().setCollect(true);
                    btnCollect.setCollect(false);
                } else {
                    DataSupport.deleteAll(MydevicelistResp.class, "deviceid=?",
                            currentPalyDevice.getDeviceid());
                    getApp().getAppDatas().setCollect(true);
                    btnCollect.setCollect(true);
                }
            }
        });

        View.OnLongClickListener hOnClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-press toggles the orientation; returning false lets the view process the
                // touch further.
                if (isPortrait) switchScreen("h");
                else if (!isPortrait) {
                    switchScreen("v");
                }
                return false;
            }
        };

        cameraView.requestFocusFromTouch();
        cameraView.setClickable(true);
        cameraView.setOnLongClickListener(hOnClickListener);
    }

    private void switchScreen(String hv) {
        if (hv.equalsIgnoreCase("h")) {
            isPortrait = false;
            // Landscape hides the info and bottom panels so the video can take more of the screen.
            infoParent.setVisibility(View.GONE);
            linBottom.setVisibility(View.GONE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrait = true;
            infoParent.setVisibility(View.VISIBLE);
            linBottom.setVisibility(View.VISIBLE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Builds the DataSource the player needs: credentials chosen by device type, channel, stream
     * URL, relay servers from the local database and the transport setting.
     */
    private void displayVideoByPlay() {
        DataSource ds = new DataSource();
        ds.setCpuType(currentPalyDevice.getType());
        // An empty type or IMAGIA/FEIR uses the device id as username with a fixed password; any
        // other type uses the credentials stored on the device.
        if (ds.getCpuType().equals("")
                || ds.getCpuType().equalsIgnoreCase("IMAGIA")
                || ds.getCpuType().equalsIgnoreCase("FEIR")) {
            ds.setUsername(currentPalyDevice.getDeviceid());
            ds.setPassword("IPCAM$CNC");
        } else {
            ds.setUsername(currentPalyDevice.getDevice_username());
            ds.setPassword(currentPalyDevice.getDevice_password());
        }
        // When the stored username is empty, per-type defaults fill it for the listed types; an
        // unknown type keeps the empty credentials.
        if (ds.getUsername() == null || ds.getUsername().equals("")) {
            if (ds.getCpuType().equalsIgnoreCase("IMAGIA")
                    || ds.getCpuType().equalsIgnoreCase("FEIR")) {
                ds.setUsername(currentPalyDevice.getDeviceid());
                ds.setPassword("IPCAM$CNC");
            } else if (ds.getCpuType().equalsIgnoreCase("HXWS")) {
                ds.setUsername("user");
                ds.setPassword("user");
            } else if (ds.getCpuType().equalsIgnoreCase("FUHO")) {
                ds.setUsername("root");
                ds.setPassword("root");
            } else if (ds.getCpuType().equalsIgnoreCase("FUHODVR")) {
                ds.setUsername("root");
                ds.setPassword("root");
            }
        }
        ds.setCh(currentPalyDevice.getCh());

        String url = currentPalyDevice.getUrl();
        ds.setRtspUrl(url);

        try {
            getApp().getAppDatas().getUsername();
            // Every saved media server becomes an InetSocketAddress, in stored order; with none
            // saved the DataSource gets no relay list.
            List<MediaServerlistResp> temps = DataSupport.findAll(MediaServerlistResp.class);
            if (temps != null && temps.size() > 0) {
                InetSocketAddress[] rtspServers = new InetSocketAddress[temps.size()];
                int index = 0;
                Iterator iterator = temps.iterator();
                while (iterator.hasNext()) {
                    MediaServerlistResp mediaServerlistResp = (MediaServerlistResp) iterator.next();
                    String ip = mediaServerlistResp.getIpaddress();
                    int port = mediaServerlistResp.getPort();
                    rtspServers[index] = new InetSocketAddress(ip, port);
                    index++;
                }
                ds.setRtspServers(rtspServers);
            }
        } catch (Exception e) {
        }

        // Streaming over TCP is a stored setting and defaults to false when it was never set.
        boolean overTcp = settings.getBoolean("RTP_OVER_TCP", false);
        ds.setStreamUsingTCP(overTcp);
        playerCtrl = new PlayerCtrl(cameraView, new CallBack() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The player reports code 200 through this callback, and the screen closes when it
                // does.
                if (msg.what == 200) NewEnadlePtzAndPlayDevice.this.finish();
            }
        });
        playerCtrl.initsVedioLoadProgress(false);
        playerCtrl.startPlay(ds, gifLoading);
        currnetDeviceNameTV.setText(currentPalyDevice.getName());
    }

    // 初始化广告.
    private void initsAdvertise() {
        DatasServices services = new DatasServices(this);
        services.setDoHandler(new DatasServices.DoHandler() {
            @Override
            public void doNext(final List datas, int status) {
                // With no ads only a toast is shown; otherwise image downloads run on a worker
                // thread because they are network calls.
                if (datas == null || datas.isEmpty()) {
                    showToolTipText("没有加载到广告数据.");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            advertiseList = datas;
                            loadAdImg(datas);
                        }
                    }).start();
                }
                // The notice request starts whether or not ads arrived, so the notice always
                // follows the ad response.
                initDeviceMessage();
            }

        });
        // Hyphens in the app id resource are turned into underscores before it is sent with the ad
        // request.
        String appid = getResources().getString(R.string.default_app_id).replace("-", "_");
        services.initAdvertiseDatas(appid, 2, 3);
    }

    public void initDeviceMessage() {
        DatasServices services = new DatasServices(this);
        services.setDoHandler(new DatasServices.DoHandler() {
            @Override
            public void doNext(List datas, int status) {
                // Only the first message of the first response is shown in the device info text.
                if (datas.size() > 0) {
                    NoticemessageResp resp = (NoticemessageResp) datas.get(0);
                    if (resp.getMessages().size() > 0) {
                        texDeviceInfo.setText(resp.getMessages().get(0));
                    }
                }
            }
        });
        services.noticeMessage(currentPalyDevice.getSeqid());
    }

    /**
     * Runs on its own thread and every 10 seconds asks the Handler to show the next ad, until the
     * activity stops running; it exits silently if interrupted.
     */
    public void autoChangeImg() {
        try {
            while (ActivityUtil.isRunning(this)) {
                Thread.sleep(10000);
                handler.sendEmptyMessage(HandlerStatus.changeImg.getValue());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void loadAdImg(List list) {
        // The array matches the list size so the indexes line up with advertiseList.
        imgAds = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            AdvertiseResp resp = (AdvertiseResp) list.get(i);
            byte[] b = null;
            try {
                b = PictureUtil.getNetImage(resp.getImageurl());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (b != null) {
                Bitmap bi = BitmapFactory.decodeByteArray(b, 0, b.length);
                imgAds[i] = new ImageView(this);
                // The index is used as the view id so the click handler can find the ad behind the
                // current view.
                imgAds[i].setId(i);
                imgAds[i].setBackgroundDrawable(new BitmapDrawable(bi));
            }
        }
        // The success message is sent after the whole loop, so the flipper is filled once with
        // every image that loaded.
        handler.sendEmptyMessage(HandlerStatus.success.getValue());
    }

    private void rotate() {
        tempBitmap = ((BitmapDrawable) direction_img.getDrawable()).getBitmap();
        int bmpW = tempBitmap.getWidth();
        int bmpH = tempBitmap.getHeight();
        Matrix mt = new Matrix();
        // Rotating the arrow bitmap by angle degrees and letting createBitmap fit the result, for
        // example 90 turns an upward arrow to point right.
        mt.setRotate(0 + angle);
        Bitmap resizeBmp = Bitmap.createBitmap(tempBitmap, 0, 0, bmpW, bmpH, mt, true);
        direction_img.setImageBitmap(resizeBmp);
    }

    public void share() {

        CharSequence sequence = DateUtil.getyyyy_MM_dd_HH_mm_ss();

        String targeturl = this.getString(R.string.download_url);

        // The share text joins the device name, the current timestamp, the app name and the
        // download link.
        String content = "为您分享" + currentPalyDevice.getName() + "【" + sequence
                + "】。关注更多实时路况，请下载【"
                + this.getString(com.zentalix.rock.commonlibrary.R.string.app_name) + "】应用。"
                + targeturl;
        // The current video frame is the shared image, which is why the share button waits for the
        // player to be ready.
        Bitmap bitmap = cameraView.getBitmapVideo();
        Umeng umeng = new Umeng(this, mController);
        // 微信分享朋友圈.
        umeng.initWX2Circle(currentPalyDevice.getName(), content,
                targeturl,
                umeng.getUMImage(bitmap));

        umeng.share(content, bitmap);
        showToolTipText("请选择分享平台！");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The same pending-collect handling as on the list screen runs before the screen closes.
        if (getApp().getAppDatas().isCollect()) {
            addCollectDevice();
            getApp().getAppDatas().setCollect(false);
        }
        // Finishing on every stop means returning to the app never shows a stale stream; the next
        // visit opens a new screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream whatever way the screen was left, including the finish in onStop.
        playerCtrl.stopVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Back in landscape returns to portrait and shows the ad area again instead of leaving;
        // back in portrait acts like the top-left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isPortrait) {
            webViewLayout.setVisibility(View.VISIBLE);
            switchScreen("v");
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isPortrait) {
            this.topLeftClickHandler();
        } else b = super.onKeyDown(keyCode, event);
        return b;
    }

    @Override
    public void topLeftClickHandler() {
        try {
            // Errors while stopping are ignored so finish always runs.
            playerCtrl.stopVideo();
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public void topRightClickHandler() {
        try {
            this.getIntent().getExtras().getString("from");
        } catch (Exception e) {
        }
        LogUtil.info("getImgurl:" + currentPalyDevice.getImgurl());

        // The map popup shows the device's name and image URL and uses the camera view's id as its
        // placement reference.
        PopShowMapWindown pop = new PopShowMapWindown(this, currentPalyDevice.getName(),
                currentPalyDevice.getImgurl(),
                R.id.cameraView);
        pop.showPopWindows();
    }

    @Override
    public void topTitleClickHandler() {
    }
}
