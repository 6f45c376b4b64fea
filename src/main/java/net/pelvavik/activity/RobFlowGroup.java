/*
 * Shows four VIP tier entries and sends the user on from the chosen one. Each tier layout gets its
 * own click listener. openVipPage stores the chosen tier in RobFlow.selectedVip, then opens
 * RobFlow when the tier is 0 or within the user's level, and the Vip screen otherwise.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

public class RobFlowGroup extends Activity{
    
	
	private RelativeLayout vip0Layout,vip1Layout,vip2Layout,vip3Layout;
	private Context context = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.rob_flow_group);
	    context = this;	   
	    initViews();
	    
	  }
	 
	
	  private void initViews(){
		TextView titleText = (TextView) findViewById(R.id.title);
		vip0Layout =  (RelativeLayout) findViewById(R.id.vip0);
		vip1Layout =  (RelativeLayout) findViewById(R.id.vip1);
		vip2Layout =  (RelativeLayout) findViewById(R.id.vip2);
		vip3Layout =  (RelativeLayout) findViewById(R.id.vip3);
		ImageView vip1image =  (ImageView) findViewById(R.id.vip1Icon);
		ImageView vip2image =  (ImageView) findViewById(R.id.vip2Icon);
		ImageView vip3image =  (ImageView) findViewById(R.id.vip3Icon);
		// Only tiers 1 to 3 get an icon decoded here.
		vip1image.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip1));
		vip2image.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip2));
		vip3image.setBackgroundDrawable(ImageLoader.getInstance().decodeRawResource(this, R.drawable.icon_vip3));
		
		((ImageView) findViewById(R.id.backIcon))
		.setOnClickListener(new RobFlowGroupCloseListener(this));
		
		
		vip0Layout.setOnClickListener(new RobFlowGroupVip0Listener(this));
		vip1Layout.setOnClickListener(new RobFlowGroupVip1Listener(this));
		vip2Layout.setOnClickListener(new RobFlowGroupVip2Listener(this));
		vip3Layout.setOnClickListener(new RobFlowGroupVip3Listener(this));
	  
	  }
	  
	  /**
	   * Chosen tier versus the user's level: the level is the "vip" setting minus 1, or 0 when
	   * that setting is empty. For example, vip "3" gives level 2, so tier 2 opens RobFlow and
	   * tier 3 opens Vip. A non-numeric setting throws NumberFormatException.
	   */
	  final void openVipPage(int vip){
		  
		    // Written before either screen starts, so RobFlow can read the tier whichever path is
		    // taken.
		    RobFlow.selectedVip  = vip;
			int currentVip = ObjectUtil.isEmpty(AppConfig.settings.get("vip")) ? 
					0:Integer.parseInt(AppConfig.settings.get("vip").toString())-1;
					
            if(vip == 0 || currentVip >= vip)
            {
            	startActivity(new Intent(RobFlowGroup.this,RobFlow.class));
            } else
            	startActivity(new Intent(RobFlowGroup.this,Vip.class));
            
            
	  }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


 
}
