/*
 * Hosts the Cocos2d-x game activity and carries calls from native code over to Android UI work.
 * Static entry points such as ShowAd, publishTwitter or BuyShop store their arguments in static
 * fields and post a message code to OFHandler, whose handleMessage then runs the matching action
 * on the thread that created it: ad banner, share intents, intro video, purchase request or exit
 * dialog. Purchases share m_iElementBuy: BuyShop sets it, and mTransactionHandler reads it to pick
 * the native completion callback, then resets it to 0. The static entry points depend on onCreate
 * having run, because OFHandler, me and mContext are assigned there.
 */
package org.cocos2dx.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.blundell.test.BillingHelper;
import com.blundell.test.BillingService;
import com.facebook.android.FbPost;
import com.facebook.android.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ApplicationDemo extends Cocos2dxActivity {
	/**
	 * Message codes sent by the static entry points and matched in OFHandler's switch, so each
	 * value must stay distinct.
	 */
	protected static final int showVideoIntro = 257;
	protected static final int publishTwitter = 258;
	protected static final int publishFacebook = 259;
	protected static final int showAdd = 260;
	protected static final int hideAdd = 261;
	
	protected static final int modeHard = 262;
	protected static final int modeEnigma = 263;
	protected static final int modeCaos = 264;
	protected static final int exitGame = 265;
	
	/**
	 * Share fields held between publishFaceBook and facebookIntent, which reads them only when the
	 * message is handled, so a second call made before then overwrites the first one's values.
	 */
	public static String m_FaceTextName;
	public static String m_FaceTextDesc;
	public static String m_FaceTextMess;
	public static String m_FaceTextLink;
	public static String m_FaceTextImage;
	public static String m_TwitterText;
	/**
	 * Also selects which native completion callback mTransactionHandler runs.
	 */
	public static int m_iElementBuy = 0; // 0 neni 1 Hard  2 Enigma 3 Chaos
	
	/**
	 * Assigned in onCreate and used as the Context for every intent the static methods and
	 * handlers start.
	 */
	public static Activity me;
	private static Handler OFHandler;
	private static Context mContext;
	
	private Cocos2dxGLSurfaceView mGLView;
	
	// ADD
	private AdView adView;
	/**
	 * Tracks whether adView is attached to layout, so repeated show or hide messages never add or
	 * remove it twice.
	 */
	private boolean m_bIsActive;
	private FrameLayout layout;
	
	static {
		// Loads the native game library before any native method of this class can be called.
		System.loadLibrary("numberone");
	}
	
	/**
	 * Unlike the other entry points this one skips the handler and starts the view intent on the
	 * caller's thread, so me must already be set.
	 */
	public static void openURL(String url){
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	me.startActivity(i);
    }
	
	public static void ShowAd()
    {
    	// The ad itself is not touched here; posting the code moves that work onto the handler's
    	// thread.
    	Message message = new Message();  
		message.what = showAdd;  
		OFHandler.sendMessage(message);
    }
    
    public static void HideAd()
    {
		Message message = new Message();  
		message.what = hideAdd;  
		OFHandler.sendMessage(message);
    }
	
	public static void ShowVideoIntro()
    {
		Message message = new Message();  
		message.what = showVideoIntro;  
		OFHandler.sendMessage(message);
    }
	
	public static void publishTwitter(String _text)
    {
		// The Message carries only a code, so the text is kept statically until the handler reads
		// it.
		m_TwitterText = _text;
		Message message = new Message();  
		message.what = publishTwitter;  
		OFHandler.sendMessage(message);
    }
	
	public static void publishFaceBook(String _name, String _desc, String _message, String _link, String _image)
    {
		m_FaceTextName = _name;
		m_FaceTextDesc = _desc;
		m_FaceTextMess = _message;
		m_FaceTextLink = _link;
		m_FaceTextImage = _image;
		
		Message message = new Message();  
		message.what = publishFacebook;  
		OFHandler.sendMessage(message);
    }
	
	public static void BuyShop(int id)
	{
		m_iElementBuy = id;
		Message message = new Message();
		// Ids 1, 2 and 3 map to purchase messages. Any other id resets m_iElementBuy to 0 and
		// sends a message whose what stays 0, which the handler's default case ignores. For
		// example, BuyShop(2) sends modeEnigma, which requests the product modeenigma.
		switch(m_iElementBuy)
		{
			case 1:
			{
				message.what = modeHard;
				break;
			}
			
			case 2:
			{
				message.what = modeEnigma;
				break;
			}
			
			case 3:
			{
				message.what = modeCaos;
				break;
			}
			default:
				m_iElementBuy = 0;
				break;
			
			
		}
		
		OFHandler.sendMessage(message);
		
	}
	
	public static void exitGameJava()
	{
		Message message = new Message();
		message.what = exitGame;
		
		OFHandler.sendMessage(message);
	}
	
	 // Create a handler for the RequestPurchase completed
    public Handler mTransactionHandler = new Handler() {
        // Runs when billing reports a result. The native completion for the mode in m_iElementBuy
        // is called only when the latest purchase is marked purchased. The field is cleared either
        // way, so a later result with 0 matches no case.
        public void handleMessage(Message msg) {
        	if(BillingHelper.latestPurchase.isPurchased())
        	{
        		switch(m_iElementBuy)
    			{
    				case 1:
    				{
    					buyItemCompleteHard();
    					break;
    				}
    				
    				case 2:
    				{
    					buyItemCompleteEnigma();
    					break;
    				}
    				
    				case 3:
    				{
    					buyItemCompleteCaos();
    					break;
    				}
    			}
        	}
        	m_iElementBuy = 0;
        }
    };
	
	public void buyItemCompleteHard()
	{
		// Forwards to the native library loaded in the static block.
		this.nativeBuyItemCompleteHard();	 
	}
	
	public void buyItemCompleteEnigma()
	{
		this.nativeBuyItemCompleteEnigma();	 
	}
	
	public void buyItemCompleteCaos()
	{
		this.nativeBuyItemCompleteCaos();	 
	}
	
	 private native void nativeBuyItemCompleteEnigma();
	 private native void nativeBuyItemCompleteCaos();
	 private native void nativeBuyItemCompleteHard();
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the handler is built, because the handler's cases use me as the
        // Context.
        me = this;
		mContext = this;

        String packageName = this.getApplication().getPackageName();
        super.setPackageName(packageName);
        
        // BUY
        startService(new Intent(mContext, BillingService.class));
        // Routes purchase results to mTransactionHandler once the billing service started just
        // above reports them.
        BillingHelper.setCompletedHandler(mTransactionHandler);
        m_iElementBuy = 0;
        
     // ADD
        
        OFHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {					
					case showVideoIntro:
					{
						Intent myIntent = new Intent(me, VideoDemo.class);
				    	startActivityForResult(myIntent, 0);
				    	break;
					}
					
					case publishTwitter:
					{
						doSendTwitterIntent(m_TwitterText);
						break;
					}
					
					case publishFacebook:
					{
						facebookIntent();
						break;
					}
					
					case showAdd:
					{
						  // Each show builds a fresh AdView and destroys the previous one first,
						  // including the one created in onCreate. m_bIsActive blocks a second
						  // show while a banner is attached.
						  if(!m_bIsActive)
				            {			
								if (adView != null)
								{
									adView.destroy();
								}
								adView = new AdView(me, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
			    				layout.addView(adView);
				    				
			    				AdRequest adReq = new AdRequest();
			    				adView.loadAd(adReq);
			    				adView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			    				
			    				m_bIsActive = true;
			    				
			
				            } 
						  break;
					}
					
					case hideAdd:
					{	
						 if(m_bIsActive )
				            {
								// The view is only detached here; it is destroyed on the next show
								// or in onDestroy.
								layout.removeView(adView);
				                m_bIsActive = false;
				            }
						 break;
					}
					
					
					case modeHard:
					{
						// A product is requested only when billing is supported; otherwise the
						// case just logs, and m_iElementBuy stays set until the next BuyShop or
						// billing result.
						if (BillingHelper.isBillingSupported())
		    			{
		    				BillingHelper.requestPurchase(me, "modehard");
		    			}
		    			else
		    			  Log.i("BUY", "Can't purchase on this device");
						break;
					}
					
					case modeEnigma:
					{
						if (BillingHelper.isBillingSupported())
		    			{
		    				BillingHelper.requestPurchase(me, "modeenigma");
		    			}
		    			else
		    			  Log.i("BUY", "Can't purchase on this device");
						break;
					}
					
					case modeCaos:
					{
						if (BillingHelper.isBillingSupported())
		    			{
		    				BillingHelper.requestPurchase(me, "modechaos");
		    			}
		    			else
		    			  Log.i("BUY", "Can't purchase on this device");
						break;
					}
					
					case exitGame:
					{
						alertExit();
						break;
					}
					
					default:
					break;
				}

				super.handleMessage(msg);
			}

		};
        
        
        // The layout must be set first, since the findViewById calls below look up views inside
        // it.
        this.setContentView(R.layout.helloworld_demo);
        
        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.helloworld_gl_surfaceview);
        mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
        
        
        // ADD
        adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
        m_bIsActive = false;
        
        // The ad cases add and remove banners in this container, so it must exist in the layout.
        layout = (FrameLayout) findViewById(R.id.layoutid);
        
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Keeps GL rendering paused and resumed in step with the activity lifecycle.
    	mGLView.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}
    
	@Override
	protected void onDestroy() {
		 // Billing is stopped and the ad destroyed before the superclass tears down the activity.
		 BillingHelper.stopService();
		 adView.destroy();
		
		 super.onDestroy();
	}
    
    /**
     * Yes finishes the activity; No or a cancel only dismisses the dialog and the game continues.
     */
    private void alertExit() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Are you sure want to exit?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            	finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            	dialog.cancel();
                            }
                        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(R.string.app_name);
        alert.setIcon(R.drawable.icon);
        alert.show();
    }
	
	private void doSendTwitterIntent(String text)  {
		
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The same text goes in both subject and body, so any matching target gets it.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, text);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // Lists every activity that accepts a plain-text send and launches only the one named
        // com.twitter.android.PostActivity, by explicit component. If none matches, nothing is
        // started.
        List<ResolveInfo> activityList = me.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList)
        {
            if ("com.twitter.android.PostActivity".equals(app.activityInfo.name))
            {
                final ActivityInfo activity=app.activityInfo;
                final ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                me.startActivity(shareIntent);
                break;
           }
        }
    }
	
	private void facebookIntent() {
		// Passes the stored share fields as extras keyed by their field names, which FbPost must
		// read under the same keys.
		Intent myIntent = new Intent(me, FbPost.class);
		myIntent.putExtra("m_FaceTextName", m_FaceTextName);
		myIntent.putExtra("m_FaceTextDesc", m_FaceTextDesc);
		myIntent.putExtra("m_FaceTextMess", m_FaceTextMess);
		myIntent.putExtra("m_FaceTextLink", m_FaceTextLink);
		myIntent.putExtra("m_FaceTextImage", m_FaceTextImage);
		startActivityForResult(myIntent, 0);
    }

}
