/*
 * Bridges game requests to the platform SDK and to device services through one lazily created
 * shared instance. The game passes its data as strings joined by ";_;_;". The lifecycle-named
 * methods log, and resume, pause and create also pass the current activity to BaiduInterface.
 * Login, logout and payment are posted to the activity's UI thread. Payment takes two calls:
 * processPlatformPay stores the amount in TalvilinConfig.Game_Money and asks TalvilinPHPAccess for
 * an order ID, then OrderIDCallBack starts the payment and resets Game_Money to "0". getSDKConfig
 * and getSDKConfigInfo dispatch on a number in the first field: the first acts and answers through
 * TalvilinUnityAccess.onSDKCallBack, the second returns a string. Shared state lives in static
 * fields of TalvilinConfig.
 */
package com.talvilin.access;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import com.talvilin.Baidu.BaiduInterface;
import com.talvilin.Youme.YouMeInterface;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.pushNotification.TalvilinLocalNotification;
import com.talvilin.statistical.TalvilinStatistical;
import com.talvilin.utils.TalvilinPermissionsMgr;
import com.talvilin.utils.TalvilinSystemUi;
import com.talvilin.utils.TalvilinUtils;

import java.io.IOException;

public class TalvilinPlatformAccess {

	private static TalvilinPlatformAccess instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TalvilinPlatformAccess getInstance()
	{
		if(instance == null)
			instance = new TalvilinPlatformAccess();
		return instance;
	}
	
	//Activity生命周期：
	public void onCreat(Bundle bundle)
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onCreat()");
        // BaiduInterface is initialised with the activity before the system UI listener is
        // registered.
        BaiduInterface.getInstance().init(TalvilinActivity.getInstance());
        //监听系统UI变化：
        TalvilinSystemUi.getInstance().registUiChangeListen();
	}
	
	public void onStart()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onStart()");
	}
	public void onRestart()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onRestart()");
	}
	public void onResume()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onResume()");
		// Passes the activity singleton so the SDK receives the resume with the same activity it
		// was initialised with.
		BaiduInterface.getInstance().onResume(TalvilinActivity.getInstance());
	}
	public void onPause()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onPause()");
		BaiduInterface.getInstance().onPause(TalvilinActivity.getInstance());
	}
	public void onStop()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onStop()");
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	
	// 处理一些SDK初始化工作
	public void processSDKInit()
	{
		// Game_Is_Permissions_OK serves as a run-once guard. After the first full run, later calls
		// return here and send no callbacks.
		if(TalvilinConfig.Game_Is_Permissions_OK) {
            TalvilinUtils.getInstance().Log("调用 processSDKInit() 判断当前SDK已经初始化完成了，直接return");
            return;
        }
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKInit(final Bundle bundle)");
		// Statistics are initialised before either callback is sent. The callbacks then go out in
		// the order 1 and then 0, each with payload "1".
		TalvilinStatistical.getInstance().Init();
		TalvilinUnityAccess.getInstance().onSDKCallBack(1, "1");
		// The flag is set between the two callbacks. Any call to this method after this point,
		// including one made while callback 0 is being handled, stops at the guard.
		TalvilinConfig.Game_Is_Permissions_OK = true;
		TalvilinUnityAccess.getInstance().onSDKCallBack(0,"1");
	}
	
	
	//	当前SDK是否需要更新 1需要 0不需要
	public int processSDKVersionUpdate()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKVersionUpdate()");
		int sdkVersion = 0;
		// When the update flag is set, 1 is returned at once. The permission manager setup is only
		// queued on the UI thread, so it runs after this method has returned.
		if(TalvilinConfig.SDK_Config_Is_HaveSDKUpdate)
		{
			sdkVersion = 1;
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TalvilinPermissionsMgr.GetInstance().InitPermissionsMgr(TalvilinActivity.getInstance());
				}
			});
		}
		return sdkVersion;
	}

	//	调用SDK登录
	public void processSDKLogin(final String loginData)
	{
		// loginData is only written to the log; it is not passed to the SDK login.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKLogin(loginData) loginData:"+loginData);
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaiduInterface.getInstance().login();
			}
		});
	}

	//	重新登录或切换账号
	public void processSDKReLogin(final int isSwitchAccount)
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKReLogin() isSwitchAccount="+isSwitchAccount);
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A value of 0 only logs out. Any other value, for example 1 or -1, logs out and
				// then logs in. Both steps run in the same Runnable, so the login always follows
				// the logout.
				if(isSwitchAccount == 0)
				{
					BaiduInterface.getInstance().logout();
				}
				else
				{
					BaiduInterface.getInstance().logout();
					BaiduInterface.getInstance().login();
				}
			}
		});
	}

	//	处理游戏内返回登录界面
	public void processGameRetureLoginScreen()
	{
		// Clears the in-game flag that processEnterGame sets to true.
		TalvilinConfig.Game_Is_In_The_Game = false;
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processGameRetureLoginScreen()");
	}
	
	// 进入游戏后，处理角色ID，角色名称，等权限认证信息。
	// msg格式：accountID+";_;_;"+roleID+";_;_;"+roleName+";_;_;"+level+";_;_;"+serviceID+";_;_;"+serviceName;
	public void processEnterGame(String accountMSG)
	{
		// The flag is set before the message is checked, so a null or malformed message still
		// leaves the game marked as in-game.
		TalvilinConfig.Game_Is_In_The_Game = true;
		if(accountMSG != null && accountMSG.length() >= 1) {
			// split takes a regex, but ";_;_;" contains no special characters. Trailing empty
			// fields are dropped, so a message whose last field (the server name) is empty yields
			// 5 parts and is rejected below. Fields past the sixth are ignored.
			String[] accountArray = accountMSG.split(";_;_;");
			if (accountArray.length < 6) {
				TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processEnterGame( accountMSG) accountMSG is error");
				return;
			}

			// The registration flag is checked once and then always reset. Only the first entry
			// after the flag is set compares field 4, the server ID in the stated format, with
			// "1", and a match is only logged.
			if(TalvilinConfig.Game_Is_RegistrationEvent)
			{
				if(accountArray[4].equals("1"))
					TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:注册成功！");
			}
			TalvilinConfig.Game_Is_RegistrationEvent = false;

			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processEnterGame(msg) msg=" + accountMSG);
			// Example: "a;_;_;r;_;_;n;_;_;5;_;_;1;_;_;S1" gives account "a", role ID "r", role
			// name "n", level "5", server ID "1" and server name "S1".
			TalvilinConfig.Game_Account = accountArray[0];
			TalvilinConfig.Game_RoleID = accountArray[1];
			TalvilinConfig.Game_RoleName = accountArray[2];
			TalvilinConfig.Game_RoleLevel = accountArray[3];
			TalvilinConfig.Game_ServerID = accountArray[4];
			TalvilinConfig.Game_ServerName = accountArray[5];
		}
		else
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processEnterGame( accountMSG) accountMSG is null");
	}
	
	//	处理游戏SDK登出逻辑
	public int processGameLogout()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processGameLogout()");
		BaiduInterface.getInstance().logout();
		// Always returns 0 once the SDK logout has been requested.
		return 0;
	}
	
	//	处理SDK 用户中心列表 未启用
	//	-1不支持该功能
	//	0不需要展示内容
	//	>1 需要展示的内容总数量
	public int getSDKUserCenterAmount()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKUserCenterAmount()");
		int amount = 0;
		if(amount > 0)
		{
			String callBack = "用户中心;_;_;论坛";
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKUserCenterAmount() callBack:"+callBack);
			TalvilinUnityAccess.getInstance().onSDKCallBack(6, callBack);
		}
		return amount;
	}
	
	// 用户中心 请求数据
	public void processSDKUserCenterForIndex(int index)
	{
		// Every index falls through to default, so any value is only logged.
		switch(index)
		{
			default:
			{
				TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKUserCenterForIndex(index) index="+index);
			}
		}
	}
	
	//	是否启用SDK 调起SDK支付界面
	//	1启用 0不启用
	public int getIsOpenPlatformScreen(String payMSG)
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG="+payMSG);
		// 是否启用平台支付界面
		if(TalvilinConfig.SDK_Config_Is_Open_Platform_Pay_Screen)
		{
			// Returns 1 only when the platform pay screen is enabled and payMSG splits into at
			// least 8 fields. An empty, null or short message, or a disabled flag, returns 0.
			if (payMSG != null && payMSG.length() >= 1) {
				String[] payMSGArray = payMSG.split(";_;_;");
				if (payMSGArray.length < 8){
					TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG is error");
					return 0;
				}
				TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				return 1;
			} else {
				TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG is null");
				return 0;
			}
		}
		return 0;
	}
	
	// 调用SDK支付接口
	public void processPlatformPay(String payMSG)
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processPlatformPay(payMsg) payMsg=" + payMSG);
		// The message must split into at least 8 fields. Field 3 is the amount.
		if (payMSG == null || payMSG.length() < 1) {
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processPlatformPay(payMSG) payMSG is null");
			return;
		}

		String[] payMSGArray = payMSG.split(";_;_;");
		if (payMSGArray.length < 8) {
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processPlatformPay(payMSG) payMSG.length<11");
			return;
		}

		TalvilinUtils.getInstance().ShowGameLoading(true);
		// Game_Money holds "0" while no payment is pending. Any other value means an order request
		// is still outstanding, and this call returns without asking for a second order.
		if (!TalvilinConfig.Game_Money.equals("0"))
			return;

		TalvilinConfig.Game_Money = payMSGArray[3];
		// Fields are passed in the order 0, 1, 3, 4, 2, 5, 7; field 6 is not passed on.
		TalvilinPHPAccess.getInstance().GetGameOrderID(payMSGArray[0],payMSGArray[1],payMSGArray[3],payMSGArray[4],payMSGArray[2],payMSGArray[5],payMSGArray[7]);
	}
	//	获取订单号后调起支付：
	public void OrderIDCallBack(final String orderID)
	{
		// Hides the loading indicator that processPlatformPay showed before it requested the order
		// ID.
		TalvilinUtils.getInstance().ShowGameLoading(false);
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Game_Money must hold an integer string. It is multiplied by 100, so "6" becomes
				// 600. The order ID is passed twice, in the second argument and the last.
				long money_long = Integer.parseInt(TalvilinConfig.Game_Money) * 100;
				BaiduInterface.getInstance().pay(TalvilinConfig.baidu_userId, orderID, "游戏商品", money_long, 10, orderID);
				// Resetting to "0" after the pay call lets processPlatformPay accept the next
				// payment.
				TalvilinConfig.Game_Money = "0";
			}
		});

	}
	public void exit()
	{
		System.gc();
		// Runs a garbage collection request and then kills this app's own process.
		android.os.Process.killProcess(android.os.Process.myPid());
        TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:exit()");
	}
	
	//	游戏退出
	public void processExitGame()
	{
		// Does nothing while the web flag is set.
		if(TalvilinConfig.Game_Is_EnterWeb)
			return;
		
		if(TalvilinConfig.SDK_Config_Is_HaveExitGameSceen)
		{
			// When an SDK exit screen is configured, rapid repeated calls are dropped by
			// isFastDoubleClick so the exit dialog opens once. Otherwise the activity is finished
			// directly.
			if (TalvilinUtils.getInstance().isFastDoubleClick())
				return;
			// 是否有游戏内退出sdk框，没有则强制退出：
			BaiduInterface.getInstance().gameExit();
		}
		else {
			TalvilinActivity.getInstance().finish();
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processExitGame()");
		}
	}
	
	// 游戏统计接口
	public void statisticalInterface(String statisticalMSG)
	{	
		// The raw message is forwarded unchanged to the statistics module.
		TalvilinStatistical.getInstance().statistical(statisticalMSG);
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:statisticalInterface(statisticalMSG) statisticalMSG="+statisticalMSG);
	}

	public void getSDKConfig(String _content)
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKConfig content ="+_content);
		if(_content == null || _content.length() < 1)
		{
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getSDKConfig(content) content is null");
			return;
		}	

		String[] contentArray = _content.split(";_;_;");
		// The first field must be an integer. Integer.parseInt throws NumberFormatException
		// otherwise. A type with no case below does nothing.
		int configType = Integer.parseInt(contentArray[0]);	
		switch (configType) {
			case 12: {
				if(contentArray.length != 2){
					TalvilinUtils.getInstance().Log("Unity Debug回调 contentArray.length!=2 错误：" + _content);
					break;
				}
				// A second field of "1", in any letter case, turns the debug flag on. Any other
				// value turns it off.
				TalvilinConfig.Game_Is_UnityDebug = contentArray[1].equalsIgnoreCase("1");
			} break;
			case 2://获得唯一ID，设备号
			{
				// Sends the unique device ID back through callback 8.
				TalvilinUnityAccess.getInstance().onSDKCallBack(8, TalvilinUtils.getInstance().getOpenUDID());
			}
			break;
			case 5://获得内存大小
			{
				// GetAvailableInternalMemorySize 本地路径中的剩余大小
				// GetAvailableExternalMemorySize sdcard的剩余大小
			
				long availableSize = -1;
				// The path is stored even when the size lookup for it fails.
				if(contentArray.length == 2) {
					availableSize = TalvilinUtils.getInstance().GetTargetPathMemorySize(contentArray[1]);
					TalvilinConfig.Game_Local_Asset_Path = contentArray[1];
				}
  						
				//Unity3d传入路径错误的情况 或 未传入路径时获取系统默认路径中较大剩余空间
				if(availableSize == -1)
				{
					long localSize = TalvilinUtils.getInstance().GetAvailableInternalMemorySize();
					long SDCardSize = TalvilinUtils.getInstance().GetAvailableExternalMemorySize();
					availableSize = localSize > SDCardSize ? localSize :SDCardSize;
					availableSize /= 1024;
				}
				
				// The reply is the size followed by a fixed second field of "0".
				TalvilinUnityAccess.getInstance().onSDKCallBack(11, String.valueOf(availableSize) + ";_;_;0");
			}
			break;
			case 6: {
				// Two fields show a single-argument alert and three fields a two-argument alert.
				// Any other length shows nothing.
				if(contentArray.length == 2)
					TalvilinUtils.getInstance().alert(contentArray[1]);
				else if(contentArray.length == 3)
					TalvilinUtils.getInstance().alert(contentArray[1],contentArray[2]);
			} break;
			case 7: {
				// Sends seven game and server values joined by ";_;_;" on callback 15, then
				// callbacks 22, 23, 24 and 33 in that order.
				TalvilinUnityAccess.getInstance().onSDKCallBack(15, TalvilinConfig.GetGameInfo_GameID()
						+ ";_;_;" + TalvilinConfig.GetGameInfo_PlatformID() + ";_;_;" + TalvilinConfig.GetGameInfo_CarrierName()+ ";_;_;" + TalvilinConfig.GetPHPInfo_ServerURL() +
						";_;_;"+ TalvilinConfig.Game_PHPServerType + ";_;_;" + TalvilinConfig.GetGameInfo_AdFrom1()+ ";_;_;"+ TalvilinConfig.GetGameInfo_AdFrom2());
				TalvilinUnityAccess.getInstance().onSDKCallBack(22, TalvilinUtils.getInstance().GetOBBFilePath());//向Unity返回OBB路径
				TalvilinUnityAccess.getInstance().onSDKCallBack(23, TalvilinUtils.getInstance().getSign());//向Unity返回sign
				TalvilinUnityAccess.getInstance().onSDKCallBack(24, TalvilinUtils.getInstance().getDeviceInfo());//向Unity返回设备信息
				TalvilinUnityAccess.getInstance().onSDKCallBack(33,TalvilinConfig.SDK_Config_Is_HaveBindTask?"1":"0");//向Unity返回绑定任务设置信息
			}
			break;
			case 8://设置游戏运行环境
			{
				// Reads a second field without a length check. The int is cast to a byte, which
				// keeps only its low 8 bits.
				TalvilinConfig.Game_PHPServerType = (byte)Integer.parseInt(contentArray[1]);
			
				TalvilinUtils.getInstance().Log("当前游戏运行环境为："+TalvilinConfig.Game_PHPServerType+" [0外网 1内网 2测试服]");
				break;
			}
			case 9://处理SDK退出命令
			{
				TalvilinActivity.getInstance().finish();
			}
			break;
			case 10: // 处理跳转URL
			{
				// Opens the second field as a URI with ACTION_VIEW; any further fields are
				// ignored.
				if(contentArray.length >= 2){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(contentArray[1]);
					intent.setData(content_url);
					TalvilinActivity.getInstance().startActivity(intent);
				}
				break;
			}
			case 11: // 跳转地址回调
			{
				// Needs exactly two fields. The second is handed to
				// TalvilinConfig.ProcessJumpURLCallBack.
				if(contentArray.length != 2){
					TalvilinUtils.getInstance().Log("跳转地址回调 contentArray.length!=2 错误：" + _content);
					break;
				}
				TalvilinConfig.ProcessJumpURLCallBack(contentArray[1]);
			}
			break;
			case 4://是否是SDVP版本
			{
				// Always answers callback 10 with "1".
				TalvilinUnityAccess.getInstance().onSDKCallBack(10, "1");
			}
			break;
			case 19://处理拷贝资源
			{
				// Expects exactly four fields: the type, the source path and the target path.
				if(contentArray.length != 4){
					TalvilinUtils.getInstance().Log("TalvilinUnityAccess.SDKCALLBACK_Assits_Copy   contentArray.length != 4");
					break;
				}	

				final int type = Integer.parseInt(contentArray[1]);
				final String oldPath = contentArray[2];
				final String proposePath = contentArray[3];//	建议目标文件位置
				TalvilinUtils.getInstance().Log("Unity 传入的目标路径 :"+proposePath);
				final String newPath = TalvilinActivity.getInstance().getFilesDir().getAbsolutePath();
				TalvilinUtils.getInstance().Log("SDK 验证过的路径 :"+newPath);
				TalvilinUtils.getInstance().Log("拷贝资源文件类型 type:"+type);
				TalvilinUtils.getInstance().Log("拷贝资源文件 源地址："+oldPath);
				TalvilinUtils.getInstance().Log("拷贝资源文件 getExternalFilesDir："+proposePath);
				Runnable copyTask = new Runnable()
				{
					@Override
					public void run()
					{
						boolean issucc = true;
						// Type 0 copies a folder from the app assets. Types 1 and 2 copy a
						// filesystem folder. Each of these reports callback 20 with "1" on success
						// or "0" after an IOException. Any other type sends no callback.
						switch(type)
						{
							case 0:
							{
								AssetManager am = TalvilinActivity.getInstance().getAssets();
								try {
									TalvilinUtils.getInstance().copyAssetFolder(am, oldPath,proposePath);
								} catch (IOException e) {
									TalvilinUtils.getInstance().Log("拷贝资源error ："+e.toString());
									issucc = false;
									e.printStackTrace();
								}
								if(issucc)
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"1");
								else
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"0");
							}
							break;
							case 1:
							{
								try {
									TalvilinUtils.getInstance().copyFolder(oldPath,proposePath);
								} catch (IOException e) {
									issucc = false;
									e.printStackTrace();
								}
								if(issucc)
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"1");
								else
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"0");
							}
							break;
							case 2:
							{
								try {
									TalvilinUtils.getInstance().copyFolder(oldPath,proposePath);
								} catch (IOException e) {
									issucc = false;
									e.printStackTrace();
								}
								if(issucc)
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"1");
								else
									TalvilinUnityAccess.getInstance().onSDKCallBack(20,"0");
							}
							break;
						}
					}
				};
				// The copy runs on a new thread, so the callback 20 reply is sent from that thread
				// and not from the caller's.
				new Thread(copyTask).start();
			}
			break;
			case 22://设置所有商品ID值
			{
				if(contentArray.length != 2)
					TalvilinUtils.getInstance().Log("TalvilinUnityAccess.UNITYCALLBACK_SET_APPGOODIDLIST   contentArray.length != 2");
				else
				{
					String appGoodsInfoString = contentArray[1];
					// Format is "id:price:num" entries separated by ";". For example
					// "g1:6.0:60;g2:30:300" stores two goods. The show price is set to the literal
					// string "null", and the price is parsed as a float.
					String[] appGoods = appGoodsInfoString.split(";");
					for(int i = 0;i < appGoods.length;i++)
					{
						TalvilinUtils.getInstance().Log("i="+i+" appGoods" + appGoods);
						String[] ary = appGoods[i].split(":");
						// Entries that do not have exactly three parts are logged and skipped; the
						// other entries are still stored.
						if(ary.length != 3)
							TalvilinUtils.getInstance().Log("appGoods[i].size!=3");
						else
						{
							TalvilinSDKPurchasedItems.GetInstance().PutAppGoodShowPrice(ary[0], "null");
							TalvilinSDKPurchasedItems.GetInstance().PutAppGoodPrice(ary[0], Float.parseFloat(ary[1]));
							TalvilinSDKPurchasedItems.GetInstance().PutAppGoodNum(ary[0], Integer.parseInt(ary[2]));
						}
					}
				}
			}
			break;
			case 23://角色创建时间的回调
			{
				// Expects seven fields: the type followed by year, month, day, hour, minute and
				// second.
				if(contentArray.length != 7){
					TalvilinUtils.getInstance().Log("TalvilinUnityAccess.UNITYCALLBACK_Role_CreateTime_CallBack   contentArray.length != 7");
					break;
				}

				int year = Integer.parseInt(contentArray[1]);
				int month = Integer.parseInt(contentArray[2]);
				int day = Integer.parseInt(contentArray[3]);
				int hour = Integer.parseInt(contentArray[4]);
				int minute = Integer.parseInt(contentArray[5]);
				int second = Integer.parseInt(contentArray[6]);
				// Builds a yyyyMMddHHmmss-style string. The year is not padded, and each later
				// part below 10 gets a leading zero, so month 5 becomes "05" and month 12 stays
				// "12".
				String time = String.valueOf(year);
				if (month < 10)
					time = time + "0" + month;
				else
					time = time + month;
				if (day < 10)
					time = time + "0" + day;
				else
					time = time + day;
				if (hour < 10)
					time = time + "0" + hour;
				else
					time = time + hour;
				if (minute < 10)
					time = time + "0" + minute;
				else
					time = time + minute;
				if (second < 10)
					time = time + "0" + second;
				else
					time = time + second;
				TalvilinConfig.Game_RoleCreateTime = time;

				// The same time string is stored in config and also sent as statistics event 29.
				TalvilinStatistical.getInstance().statistical("29;_;_;" + time);
			}
			break;
			case 16:{//处理SDK插屏广告
				TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			break;
			case 25: // 调用本地推送
			{
				// Needs at least two fields. Only the second is passed to the local notification.
				if(contentArray.length<2){
					TalvilinUtils.getInstance().Log("调用本地推送 参数有问题 contentArray.length<2 " + _content);
					break;
				}
				TalvilinLocalNotification.getInstance().pushLocalNotification(contentArray[1]);
			}
			break;
			case 36: { // 重新提交平台登录数据
				// All three operation codes are set to "5" before the stored bind login data is
				// posted again.
				TalvilinConfig.PHP_Config_Operation_Extrancet = "5";
				TalvilinConfig.PHP_Config_Operation_Intranet = "5";
				TalvilinConfig.PHP_Config_Operation_Test = "5";
				TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(TalvilinConfig.Game_BindLoginData);
			} break;
		}
	}
	
	// 获取SDK 配置信息接口
		public String getSDKConfigInfo(String _content)
		{
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKConfig content ="+_content);
			String retStr = "";
			// A null or empty request returns "". Any type without a case below also returns "".
			if(_content == null || _content.length() < 1)
			{
				TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getSDKConfig(content) content is null");
				return retStr;
			}
			String[] contentArray = _content.split(";_;_;");
			int configType = Integer.parseInt(contentArray[0]);	
			switch (configType) {
				case 17:{//获取机型总内存
					retStr = TalvilinUtils.getInstance().GetTotalMemory();		
				} break;
				case 18: {//获取CPU核数与频率
					// Joins core count, CPU frequency and minimum CPU frequency with ";_;_;".
					retStr = TalvilinUtils.getInstance().getNumCores()+";_;_;"+
							 TalvilinUtils.getInstance().getCpuFrequence() +";_;_;"+
							 TalvilinUtils.getInstance().getMinCpuFreq();
				} break;
				case 21://获得SDK商品显示价格
				{
					if(contentArray.length != 2)
					{
						TalvilinUtils.getInstance().Log("获取商品显示价格失败！传进来的参数错误！");
						// A wrong field count returns the literal string "null", not "".
						return "null";
					}
					retStr = TalvilinSDKPurchasedItems.GetInstance().GetAppGoodShowPrice(contentArray[1]);
				}
				break;
				case 24://获取是否有退出界面
				{
					TalvilinUtils.getInstance().Log("获取当前SDK是否有退出框："+TalvilinConfig.SDK_Config_Is_HaveExitGameSceen);
					// Returns "1" early, so the closing log line is skipped. Otherwise the answer
					// is "0".
					if (TalvilinConfig.SDK_Config_Is_HaveExitGameSceen)
						return "1";
					retStr = "0";
				}
				break;
				case 40: // 游密SDK配置
				{
					// The second field is passed to YouMeInterface and its result is returned. A
					// request with no second field returns "".
					if (contentArray.length > 1)
						retStr = YouMeInterface.getInstance().Youme_getSDKconfig(contentArray[1]);
					else
						TalvilinUtils.getInstance().Log("游密接口失败 传进来的参数错误！");
				}
				break;
				case 43: // 复制文本到剪贴板
				{
					// Copies the second field to the clipboard. The returned string stays "".
					if (contentArray.length > 1)
						TalvilinUtils.getInstance().copyText(contentArray[1]);
					else
						TalvilinUtils.getInstance().Log("复制文本到剪贴板 接口失败 传进来的参数错误！");
				}
				break;
				case 44: // 获取Dll数据
				{
					// With two fields the second argument is ""; with three both extra fields are
					// passed. Any other count only logs and returns "".
					if (contentArray.length == 2)
						retStr = TalvilinUtils.getInstance().GetDllBytes(contentArray[1], "");
					else if (contentArray.length == 3)
						retStr = TalvilinUtils.getInstance().GetDllBytes(contentArray[1], contentArray[2]);
					else
						TalvilinUtils.getInstance().Log("UNITYCALLBACK_GetDllByte 接口失败 传进来的参数错误！");
				}
				break;
			}
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKConfigInfo return:"+retStr);
			return retStr;
		}
}
