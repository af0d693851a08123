/*
 * Lists the apps that use the internet, each with its name, its icon and a check mark ticked when
 * its package is in the activity's selectedPackages. The list is loaded once in the constructor
 * through SystemDataUtil. Rows reuse their views through a NetappViewHolder kept in the tag.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.Netapp;
import com.bralara.anrystar.util.SystemDataUtil;

import java.util.List;

class NetappAdapter extends BaseAdapter {
	final NetaccessActivity activity;
	private Context context;  
    private LayoutInflater inflater;
    private List<Netapp> netapps;
    /**
     * The apps are read once here from getInternetApps, so a change in installed apps shows only
     * in a new adapter.
     */
    public NetappAdapter(NetaccessActivity activity,Context context, List list) {
    	this.activity = activity;
        this.context = context;
        this.netapps = SystemDataUtil.getInternetApps(context);
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return netapps.size();
    }
    @Override
    public Object getItem(int position) {
        return netapps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	NetappViewHolder holder = null;

        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
        	// Inflating with the parent but with attachToRoot false gives the row the parent's
        	// layout params without adding it to the parent here.
        	convertView = this.inflater.inflate(R.layout.netaccess_item, parent,
					false);
        	holder = new NetappViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.netapp_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.netapp_icon);
			holder.checkView = (CheckedTextView) convertView
					.findViewById(R.id.checkapp);
			convertView.setTag(holder);
        }else{
         holder = (NetappViewHolder)convertView.getTag();}
        
        final Netapp netapp = netapps.get(position);
        holder.nameView.setText(netapp.getAppName());
        holder.iconView.setImageDrawable(netapp.getIcon());
        if(activity.selectedPackages!=null){
        	// The check state is set on every bind, so a recycled row does not keep the previous
        	// app's tick while selectedPackages is loaded.
        	holder.checkView.setChecked((activity.selectedPackages.contains(netapp.getPackageName())));
        	
        }
        
        return convertView;
    }


}
