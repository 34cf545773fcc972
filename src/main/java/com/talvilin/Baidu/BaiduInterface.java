/*
 * Wraps the Baidu game SDK behind a lazily created singleton. init configures the SDK and, once it
 * reports success, registers the account-switch and session-expiry listeners and requests
 * announcements. Login results are packed as uid and accessToken JSON and posted to the game
 * server, whether they come from the SDK dialog, a floating-window account switch or saved
 * credentials. Static fields of TalvilinConfig act as shared state: the account-switch listener
 * fills baidu_UID and baidu_accessToken, and the session-expiry listener clears them. login and
 * logout check those fields to decide whether to call the SDK at all, and float-window and exit
 * calls are posted to the activity's UI thread.
 */
package com.talvilin.Baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.talvilin.access.TalvilinPHPAccess;
import com.talvilin.access.TalvilinUnityAccess;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.activity.TalvilinApplication;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.utils.TalvilinUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度SDK接口
 */
public class BaiduInterface {
	
    /**
     * Assigned only in getInstance, on its first call, and never reset.
     */
    private static BaiduInterface instance = null;
    
	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static BaiduInterface getInstance() {
		//如果百度接口没有实例化，则实例化，否则直接反馈该实例化后的句柄
		if (BaiduInterface.instance == null) 
		{
			BaiduInterface.instance = new BaiduInterface();
		}
		return BaiduInterface.instance;
	}	
	
	/**
	 * 初始化Application
	 */
	public void initApplication(TalvilinApplication talvilinApplication){   
		TalvilinUtils.getInstance().Log("BDGameSDK 初始化 Application");
		BDGameSDK.initApplication(talvilinApplication);
	}
		
	/**
     * 初始化接口
     */
	public void init(Activity mActivity){
		TalvilinUtils.getInstance().Log("BDGameSDK 初始化");
		// Settings are built fresh on each init call from the app id and key held in
		// TalvilinConfig.
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		//设置appID
		mBDGameSDKSetting.setAppID(TalvilinConfig.baidu_AppId);
		//设置appKey
		mBDGameSDKSetting.setAppKey(TalvilinConfig.baidu_AppKey);
	    //设置当前域为正式域
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        //设置横竖屏
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		// The init result arrives in this callback. On -10 or any other nonzero code nothing below
		// is registered, so account switches and session expiry go unobserved.
		BDGameSDK.init(mActivity, mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch(resultCode){
					// Announcements are requested with TalvilinActivity's instance, not the
					// mActivity argument.
					case 0: // 初始化成功
						TalvilinUtils.getInstance().Log("初始化：成功");
						
						//初始化完以后是要添加切换账号的监听
						ChangeAccountListener();
						
						//初始化完以后添加会话监听
						SessionInvalidListener();
						
                        //初始化完以后添加公告信息
                        getAnnouncementInfo(TalvilinActivity.getInstance());
	                    
		                break;
	                case -10: // 初始化失败
						TalvilinUtils.getInstance().Log("初始化：失败");
						break;
		            default: // 其他异常
						TalvilinUtils.getInstance().Log("初始化：异常");
						break;
		        }
		    }
		});
	}
	
	/**
     * 登陆接口
     *
     * 如果已有切换账号后保存的UID，则直接把保存的登录信息发送给服务器
     */	
    public void login(){
    	TalvilinUtils.getInstance().Log("BDGameSDK 登陆接口");
    	// When account-switch credentials are saved, they are replayed to the server without
    	// opening the SDK login. For example, after a switch to uid 123 the server receives
    	// {"uid":"123","accessToken":...} again.
    	if (!TalvilinConfig.baidu_UID.equals("")) {
    		JSONObject login_data = new JSONObject();
    		try{
    			login_data.put("uid", TalvilinConfig.baidu_UID);
    			login_data.put("accessToken", TalvilinConfig.baidu_accessToken);
    		}catch(JSONException e){
    			e.printStackTrace();
    		}
    		// Posted even if a put above threw, so the server may get an object missing a field.
    		TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(login_data);
    		// Returning here skips the SDK login entirely.
    		return;
    	}
		BDGameSDK.login(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch(resultCode){
					case 0: // 登陆成功
						TalvilinUtils.getInstance().Log("登陆：成功");
						// Credentials are read from the SDK after success, because extraData is
						// Void here.
						String UID = BDGameSDK.getLoginUid();
		                String accessToken = BDGameSDK.getLoginAccessToken();
		                TalvilinUtils.getInstance().Log("登陆成功 UID:"+UID);
		                JSONObject login_data = new JSONObject();
		                try{
			                login_data.put("uid", UID);
			                // A normal login sets only baidu_userId; baidu_UID stays empty, so the
			                // next login() still goes through the SDK.
			                TalvilinConfig.baidu_userId = UID;
			                login_data.put("accessToken", accessToken);
		                }catch(JSONException e){
			                e.printStackTrace();
		                }
		                
		                //把登录的信息发送给服务器
		                TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(login_data);
		                break;
		            case -20: // 取消
						TalvilinUtils.getInstance().Log("登陆：取消");
						break;
	                case -21: // 失败
						TalvilinUtils.getInstance().Log("登陆：失败");
						break;
		            default: // 其他异常
						TalvilinUtils.getInstance().Log("登陆：异常");
						break;
		        }
		    }
		});
    }
	
	/**
     * 注销接口
     *
     * 注销游戏的登录的账号，仅在没有切换账号后保存的UID时调用
     */
    public void logout(){
    	TalvilinUtils.getInstance().Log("BDGameSDK 注销接口");
		// Skipped while switched-account credentials are saved; they are cleared only by the
		// session-expiry listener.
		if(TalvilinConfig.baidu_UID.equals(""))
		{
			BDGameSDK.logout();
		}
    }
    
    /**
     * 支付接口
     *
     * @param userID      - cp用户ID
     * @param cpOrderId   - 订单号
     * @param goodsName   - 商品名称
     * @param money       - 总价（分）
     * @param ratio       - 兑换比例
     * @param ExtInfo     - 扩展信息
     */
    public void pay(String userID, String cpOrderId, String goodsName,long money, int ratio,String ExtInfo){
    	TalvilinUtils.getInstance().Log("BDGameSDK 支付");
    	TalvilinUtils.getInstance().Log("BDGameSDK 支付 cpOrderId:"+cpOrderId);
		TalvilinUtils.getInstance().Log("BDGameSDK 支付 goodsName:"+goodsName);
		TalvilinUtils.getInstance().Log("BDGameSDK 支付 money:"+money);
		TalvilinUtils.getInstance().Log("BDGameSDK 支付 ratio:"+ratio);
		TalvilinUtils.getInstance().Log("BDGameSDK 支付 ExtInfo:"+ExtInfo);
		
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		//支付信息
		payOrderInfo.setCpUid(userID);
		payOrderInfo.setCooperatorOrderSerial(cpOrderId);
		payOrderInfo.setProductName(goodsName);
		// money is passed unchanged, so it must already be in cents; for example, 6 yuan arrives
		// as 600.
		payOrderInfo.setTotalPriceCent(money);
		payOrderInfo.setRatio(ratio);
		payOrderInfo.setExtInfo(ExtInfo);
		BDGameSDK.pay(TalvilinActivity.getInstance(), payOrderInfo, "http://purchase-test.example/android/baidu", new IResponse<PayOrderInfo>() {
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
				
				// Every outcome, success included, is only logged; no branch reports back to Unity
				// or the server.
				switch(resultCode){
					case 0: // 支付成功
						TalvilinUtils.getInstance().Log("支付：成功  resultCode:"+resultCode + "   resultDesc:" + resultDesc +"   extraData:" + extraData);
						break;
					case -30: // 支付取消
						TalvilinUtils.getInstance().Log("支付：取消  resultCode:"+resultCode + "   resultDesc:" + resultDesc +"   extraData:" + extraData);
						break;
		            case -31: // 支付失败
						TalvilinUtils.getInstance().Log("支付：失败  resultCode:"+resultCode + "   resultDesc:" + resultDesc +"   extraData:" + extraData);
						break;
					case -32: // 支付结果未知
						TalvilinUtils.getInstance().Log("支付：结果未知  resultCode:"+resultCode + "   resultDesc:" + resultDesc +"   extraData:" + extraData);
						break;
		            default: // 其他异常
						TalvilinUtils.getInstance().Log("支付：异常  resultCode:"+resultCode + "   resultDesc:" + resultDesc +"   extraData:" + extraData);
						break;
				}
		    }
		});
    }
	
    /**
     * 设置切换账号的监听，切换成功后保存新的UID以及accessToken，并把这些信息发送到服务器验证
     */
	private void ChangeAccountListener(){
		// Registered by init on success. Each successful switch overwrites the saved credentials,
		// so the latest account wins.
		BDGameSDK.setSuspendWindowChangeAccountListener(TalvilinActivity.getInstance(), new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch(resultCode){
					case 0: // 登陆成功
						TalvilinUtils.getInstance().Log("切换账号 登陆：成功");
						
						// Unity gets code 3 with "1" before the new uid is read. The
						// session-expiry listener sends the same pair, so this call alone does not
						// tell Unity which event happened.
						TalvilinUnityAccess.getInstance().onSDKCallBack(3,"1");
						
						String UID = BDGameSDK.getLoginUid();
		                String accessToken = BDGameSDK.getLoginAccessToken();
		                TalvilinUtils.getInstance().Log("切换账号 登陆成功 UID:"+UID);
		                
		                // Saved so that later login() calls reuse this account and logout() no
		                // longer calls the SDK, until the session expires.
		                TalvilinConfig.baidu_UID = UID;
		                TalvilinConfig.baidu_accessToken = accessToken;
		                // The next payment is made for this account too.
		                TalvilinConfig.baidu_userId = UID;
		                
		                // Same payload shape as login(), so the server receives switches exactly
		                // like ordinary logins.
		                JSONObject login_data = new JSONObject();
		                try{
			                login_data.put("uid", UID);
			                login_data.put("accessToken", accessToken);
		                }catch(JSONException e){
			                e.printStackTrace();
		                }
		                
		                //把登录的信息发送给服务器
		                TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(login_data);
		                break;
		            case -20: // 取消
						TalvilinUtils.getInstance().Log("切换账号 登陆：取消");
						break;
	                case -21: // 失败
						TalvilinUtils.getInstance().Log("切换账号 登陆：失败");
						break;
		            default: // 其他异常
						TalvilinUtils.getInstance().Log("切换账号 登陆：异常");
						break;
		        }
		    }
		});
	}
	
	/**
     * 设置会话失效监听，会话失效时关闭悬浮窗并回调Unity端
     */
	private void SessionInvalidListener(){
		TalvilinUtils.getInstance().Log("BDGameSDK 设置会话失效监听");
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Nonzero result codes are ignored, and the saved credentials stay in place.
				if (resultCode == 0) {
					TalvilinUtils.getInstance().Log("会话失效!!!");
					// The expired account is forgotten, so the next login() goes through the SDK.
					TalvilinConfig.baidu_UID = "";
					TalvilinConfig.baidu_accessToken = "";
					
					//直接把图标关闭掉
					closeFloatView();
					
					// runOnUiThread may queue the close, so Unity can be told before the float
					// window is actually gone.
					TalvilinUnityAccess.getInstance().onSDKCallBack(3,"1");
				}
		    }
		});
	}
	
    /**
     * 显示悬浮窗
     */
    public void showFloatView(){
    	TalvilinUtils.getInstance().Log("BDGameSDK 显示悬浮窗");
    	// runOnUiThread runs the task at once when already on the UI thread and queues it
    	// otherwise, so this method can return before the window appears.
    	TalvilinActivity.getInstance().runOnUiThread(new Runnable() {    
         @Override    
         public void run() {    
        		//显示浮窗
				BDGameSDK.showFloatView(TalvilinActivity.getInstance());
         }    
     }); 
    }
    
    /**
     * 关闭悬浮窗
     */
    public void closeFloatView(){
    	TalvilinUtils.getInstance().Log("BDGameSDK 关闭悬浮窗");
    	TalvilinActivity.getInstance().runOnUiThread(new Runnable() {    
         @Override    
         public void run() {    
				// The activity is fetched when the runnable runs, not when it is queued.
				BDGameSDK.closeFloatView(TalvilinActivity.getInstance());
         }    
     }); 
    }
    
    /**
     * 获取公告信息
     * @param activity
     */
    public void getAnnouncementInfo(Activity activity) {
		TalvilinUtils.getInstance().Log("BDGameSDK 获取公告");
        BDGameSDK.getAnnouncementInfo(activity);
    }
    
    /**
     * 退出游戏
     */
    public void gameExit(){
    	TalvilinUtils.getInstance().Log("BDGameSDK 退出游戏");
    	TalvilinActivity.getInstance().runOnUiThread(new Runnable() {    
         @Override    
         public void run() { 
         	 // finish() runs only from the onGameExit callback, so the game keeps running if the
         	 // SDK never calls it.
         	 BDGameSDK.gameExit(TalvilinActivity.getInstance(), new OnGameExitListener() {  
	            @Override  
	            public void onGameExit() {
        			//结束Activity退出游戏
        			TalvilinActivity.getInstance().finish();
	            }  
	        });
         }    
     }); 
    }
    
    /**
     * 重新获得焦点时
     * @param activity
     */
    public void onResume(Activity activity){
    	// Together with onPause below, forwards the host activity's lifecycle events to the SDK.
    	TalvilinUtils.getInstance().Log("BDGameSDK onResume");
    	BDGameSDK.onResume(activity);
    }
    
    /**
     * 失去焦点时
     * @param activity
     */
    public void onPause(Activity activity){
    	TalvilinUtils.getInstance().Log("BDGameSDK onPause");
    	BDGameSDK.onPause(activity);
    }
    
}
