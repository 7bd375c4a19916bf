/*
 * Builds the "more" screen, a list of entries that open favourites, settings and about screens,
 * clear cached data by broadcast, run a version check, and log in or out. Login state is read from
 * SharedPreferenceUtils every time the screen resumes. The no-argument setContentView then shows
 * or hides the bind entry and rebinds the submit button to either a login intent or the logout
 * dialog. The version check goes out through VersionExec with mHandler as the callback. The
 * handler passes the returned version strings to checkVersion, which compares them segment by
 * segment in isUpgrade and offers a download through DownLoadService.
 */
package com.zalsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.beautifulstreet.R;
import com.zalsania.net.execution.VersionExec;
import com.zalsania.service.DownLoadService;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 更多选项Activity
 *
 */
public class MoreMainActivity extends BaseActivity {

    /**
     * The activity itself, used as the context for intents, preference reads and writes, toasts
     * and the update dialog.
     */
    private Context mContext = MoreMainActivity.this;
    private ProgressBar pbLoading;

    private TextView tvCheckForUpdate;
    private TextView tvClear;
    private TextView tvSetBind;
    /**
     * Cached by setContentView from the stored owner login flag, and refreshed on every onResume
     * and again after logout.
     */
    private boolean mIsLogin;
    /**
     * Its label and click listener are set by setContentView, so it gets no listener in initView
     * and is bound only once onResume first runs.
     */
    private Button mSubmitButton = null;

    // 保存登陆信息．
    private SharedPreferenceUtils mPreferenceUtils = new SharedPreferenceUtils();
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
    private IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        MobclickAgent.onError(this);
        // The layout must be inflated before initView looks up views by id, and onResume later
        // relies on tvSetBind and mSubmitButton being found there.
        setContentView(R.layout.more_main_activity);
        initView();

    }

    private void initView() {

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvClear.setOnClickListener(new View.OnClickListener() {// 清理缓存的点击事件。
                    @Override
                    public void onClick(View v) {
                        dialogClear();// 调用对话框。
                    }
                });
        /**
         * 检测更新事件
         */
        tvCheckForUpdate = (TextView) findViewById(R.id.tvCheckForUpdate);
        tvCheckForUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner first. It is hidden either at once in initData when the check
                // is turned off, or by the handler when the server reply arrives.
                pbLoading.setVisibility(View.VISIBLE);
                initData();
            }
        });

        /***	我的收藏		*/
        tvSetBind = (TextView) findViewById(R.id.tvSet);
        // tvSetBind, found just above, is the same tvSet view that gets the settings click
        // listener below, and setContentView toggles its visibility by login state. This
        // favourites entry reads the stored login flag at click time rather than mIsLogin, so it
        // sees the latest value.
        findViewById(R.id.tvFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = mPreferenceUtils.getOwnerIsLogin(mContext);
                if (isLogin) {
                    Intent intent = new Intent(mContext, FavoriteMainActivity.class);
                    // NEW_TASK plus CLEAR_TOP means that if the target activity is already in the
                    // task, the activities above it are finished and the existing one is brought
                    // forward instead of a copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {// 没登陆。
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // This extra is sent only on this path, which sets it apart from the submit
                    // button's login intent, which carries no extra.
                    intent.putExtra("favorite", "favorite");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        /***	设置		**/
        findViewById(R.id.tvSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        /*** 关于 */
        findViewById(R.id.tvAbout).setOnClickListener(new View.OnClickListener() {// 关于界面。					
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        /*** 登陆/注销 */
        mSubmitButton = (Button) findViewById(R.id.btnSubmit);
    }

    /**
     * 设置view的显示状态．
     */
    private void setContentView() {
        // Shares the name Activity.setContentView but takes no arguments and inflates nothing. It
        // only syncs the views with the stored owner login flag, and each call installs a fresh
        // click listener in place of the previous one.
        mIsLogin = mPreferenceUtils.getOwnerIsLogin(mContext);
        if (mIsLogin) {// 已登陆。
            tvSetBind.setVisibility(View.VISIBLE);
            mSubmitButton.setText("注销");
            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog();
                }
            });
        } else {// 没有登陆。
            tvSetBind.setVisibility(View.GONE);
            mSubmitButton.setText("登陆");
            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 对话框．退出时的确认提示.
     */
    protected void dialog() {
        // Logout confirmation; cancelling only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // All three login flags are cleared together, so no sign-in state is left after
                // logout.
                mPreferenceUtils.setOwnerIsLogin(MoreMainActivity.this, false);
                mPreferenceUtils.setSinaIsLogin(MoreMainActivity.this, false);
                mPreferenceUtils.setTencentIsLogin(MoreMainActivity.this, false);
                findViewById(R.id.tvSet).setVisibility(View.GONE);// 设置绑定微博的TextView隐藏
                mSubmitButton.setText("登陆");// 按钮显示登陆。
                // Re-reads the now-false flag, which repeats the hide and relabel just above and
                // also swaps the button listener to the login intent.
                setContentView();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 对话框．清理缓存时的确认提示.
     */
    protected void dialogClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要清理缓存数据吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 发送广播清除缓存．
                Intent intent = new Intent("com.clearaction");
                // The clearing itself is done by whatever receiver registers for the
                // "com.clearaction" action; this activity only sends the intent with a
                // "clearAction" extra.
                intent.putExtra("clearAction", "clearAction");
                sendBroadcast(intent);
                // The toast is shown right after sending, without waiting for any receiver to
                // finish.
                Toast.makeText(mContext, "清理缓存成功", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so coming back from LoginActivity or another screen brings the
        // bind entry and the button in line with the current login state.
        setContentView();// 更新view显示.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检测状态 --发送请求给服务器 --解析数据 --更新UI
     */
    private void initData() {
        // 先判断当前的版本是否需要升级
        boolean isUpdateVersion = mSharedPreferenceUtils.getIsUpdateVersion(mContext);
        // The check runs only when the stored preference allows it. Otherwise the spinner shown by
        // the click is hidden, with no request and no message.
        if (isUpdateVersion) {
            String channelCode = HelperUtils.getChannelCode(mContext);
            // The request reports back asynchronously by posting to mHandler, and it is sent with
            // the channel code from HelperUtils.
            VersionExec.getInstance().execServerVersion(mHandler, channelCode);
        } else {
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread and may touch views and show toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:// 服务器版本信息
                    // Reads the server version string and its download path from the message
                    // bundle; the local version comes from HelperUtils.
                    Bundle versionBundle = msg.getData();
                    if (versionBundle != null) {
                        // 当前版本
                        String localVersion = HelperUtils.getVersionName(mContext);
                        // 服务器版本
                        String serverVersion = versionBundle.getString("server_version_code");
                        // 服务器版本的下载地址
                        String downloadPath = versionBundle.getString("server_version_down_path");
                        // 检查版本
                        checkVersion(localVersion, serverVersion, downloadPath);
                        // Hidden after checkVersion, which may already have shown a dialog or a
                        // toast.
                        pbLoading.setVisibility(View.GONE);
                    }
                    break;
                case 14:// 安装包下载完毕
                    Toast.makeText(mContext, "美丽街已下载完毕,请点击上部提示消息安装文件!", Toast.LENGTH_LONG).show();
                    break;
                case 16:// 下载失败
                    Toast.makeText(mContext, "下载失败!请尝试重新下载.", Toast.LENGTH_LONG).show();
                    break;
                case 15:// 图片下载完毕
                    Toast.makeText(mContext, "图片已下载完毕,可在SDCard中查看!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 判断当前版本和服务器的版本
     */
    public void checkVersion(String localVersion, String serverVersion, String downloadPath) {
        // 版本相同时同样提示已是最新版本
        if (localVersion == null || serverVersion == null || localVersion.equals("") || serverVersion.equals(""))
            return;
        // Reached only with two non-empty version strings; a null or empty one returns silently,
        // with no toast or dialog.
        boolean isUpgrade = isUpgrade(localVersion, serverVersion);
        if (isUpgrade) {
            showUpdateDialog(serverVersion, downloadPath);
        } else {
            Toast.makeText(this, "已经是最新版本", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 判断版本是否需要更新
     */
    private boolean isUpgrade(String localVersion, String serverVersion) {
        // 根据点切割
        boolean isUpgrade = false;
        // 本地版本信息 0.0.1
        String[] localVersionArray = localVersion.split("[.]");
        // 服务器版本信息
        String[] serverVersionArray = serverVersion.split("[.]");

        // Loops over the server's segments only. For example, with local "1.2" and server "1.2.1"
        // the first two segments match, the missing third local segment counts as 0, and 1 > 0
        // gives true. Local "1.2.1" against server "1.2" stops after two equal segments and
        // returns false, as an exact match does.
        for (int i = 0; i < serverVersionArray.length; i++) {
            // 本地版本位数较少时缺少的部分按0计
            int localVersionNumber = i < localVersionArray.length ? Integer.valueOf(localVersionArray[i]) : 0;// 本地
            // A segment that is not a plain integer, such as "1b", makes Integer.valueOf throw
            // NumberFormatException.
            int serverVersionNumber = Integer.valueOf(serverVersionArray[i]);// 服务器

            // The first differing segment decides: higher on the server means upgrade, lower means
            // no upgrade, and later segments are never looked at.
            if (serverVersionNumber > localVersionNumber) {
                isUpgrade = true;
                break;
            } else if (serverVersionNumber < localVersionNumber) {
                isUpgrade = false;
                break;
            }
        }
        return isUpgrade;
    }

    public void showUpdateDialog(String serverVersion, final String downloadPath) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("当前版本:");
            sb.append(HelperUtils.getVersionName(mContext) + "\n");
            sb.append("发现新版本");
            sb.append(serverVersion + "\n");
            sb.append("是否立即更新?");

            // The message lists the installed version, the server version and a prompt. "Update"
            // starts DownLoadService with the download path under the "url" extra and leaves
            // further progress to that service, and both buttons close the dialog. Any exception
            // while building or showing the dialog is caught and discarded, so nothing appears.
            Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage(sb.toString())
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(mContext, DownLoadService.class);
                            intent.putExtra("url", downloadPath);
                            startService(intent);
                        }
                    }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();// 创建
            // 显示对话框
            dialog.show();
        } catch (Exception e) {

        }
    }

}
