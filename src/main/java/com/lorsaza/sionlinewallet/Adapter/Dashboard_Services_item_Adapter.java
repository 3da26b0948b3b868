/*
 * Draws the dashboard's service tiles, each a title from dataList with an icon, and opens the
 * matching screen in the activity's container_main when a tile is tapped. A tap writes the chosen
 * fragment into the shared Constant.fragment, then commits a replace with fade animations that is
 * added to the back stack. The money transfer tile first checks login and KYC state read through
 * StorePrefs.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Fragment.fragment_BusHome;
import com.lorsaza.sionlinewallet.Flight.Fragment.fragment_FligntHome;
import com.lorsaza.sionlinewallet.Fragment.fragment_Insurance;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_KYCUpgrade;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_MoneyTransfer;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_DTH;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_DataCard;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Electricity;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Gas;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_LandLineBill;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_PostPaid;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Prepaid;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.util.List;

/**
 * Service tiles. The row index alone picks both the icon and the screen opened, so dataList must
 * follow the 0–10 order used below.
 */
public class Dashboard_Services_item_Adapter extends RecyclerView.Adapter<Dashboard_Services_item_Adapter.MyViewHolder> {

    /**
     * Holds titles only; the list size sets how many tiles appear.
     */
    private List<String> dataList;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView  title;
        ImageView img_main;
        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_service_title);
            img_main=(ImageView)view.findViewById(R.id.img_main);
            // The whole tile is clickable, not just its icon.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Clearing Constant.fragment first keeps a screen chosen by an earlier tap from
            // opening again on this one.
            Constant.fragment=null;if(getPosition()==0){
                // A non-null "LoggedIn" preference counts as signed in. Otherwise Constant.login
                // is called, the fragment stays null, and nothing is committed here.
                if(StorePrefs.getDefaults("LoggedIn",mContext)!=null){
                       // An "ekyc" value of "0" opens the KYC upgrade screen at once, without the
                       // custom animations. Any other value picks the money transfer screen for
                       // the shared commit below.
                       if(StorePrefs.getDefaults("ekyc",mContext).equals("0")){
                        Fragment fragment = new fragment_KYCUpgrade();
                        // The cast needs mContext to be a FragmentActivity whose layout holds
                        // container_main.
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                       }else {
                           Constant.fragment=new fragment_MoneyTransfer();
                       } }else {
                    Constant.login(mContext);
                }
            }
            // Positions past 10 leave the fragment null, so the tap does nothing.
            if(getPosition()==1){Constant.fragment=new fragment_Prepaid();}
                if(getPosition()==2){Constant.fragment=new fragment_PostPaid();}
                    if(getPosition()==3){Constant.fragment=new fragment_DTH();}
                        if(getPosition()==4){Constant.fragment=new fragment_LandLineBill();}
                            if(getPosition()==5){Constant.fragment=new fragment_Electricity();}
                                if(getPosition()==6){Constant.fragment=new fragment_Gas();}
                                    if(getPosition()==7){Constant.fragment=new fragment_Insurance();}
                                        if(getPosition()==8){Constant.fragment=new fragment_DataCard();}
                                        if(getPosition()==9){Constant.fragment=new fragment_BusHome();}
                                        if(getPosition()==10){Constant.fragment=new fragment_FligntHome();}
                                           // One commit path serves money transfer and positions
                                           // 1–10. It replaces container_main with the chosen
                                           // fragment, plays the fade animations, and adds the
                                           // step to the back stack so Back undoes the replace.
                                           if (Constant.fragment != null) {
                                               FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                                               fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                                               fragmentTransaction.replace(R.id.container_main,Constant.fragment).addToBackStack(null).commit(); }
         }
    }
        /**
         * mContext is used for the preference reads and fragment transactions in onClick, so it
         * must be the hosting activity.
         */
        public Dashboard_Services_item_Adapter(Context mContext, List<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_dashboard_services, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String title = dataList.get(position);
        // The title is set on every bind, and the icon comes from the position checks that follow.
        holder.title.setText(title);
        // Rows past 10 get no icon here and keep whatever a recycled view last showed.
        if(position==0)
        {holder.img_main.setImageResource(R.drawable.ic_money_transfer_01);
        }if(position==1)
        {holder.img_main.setImageResource(R.drawable.ic_recharge_02);
        }if(position==2)
        {holder.img_main.setImageResource(R.drawable.ic_postpaid);
        }if(position==3)
        {holder.img_main.setImageResource(R.drawable.ic_dth);
        }if(position==4)
        {holder.img_main.setImageResource(R.drawable.ic_landline);
        }if(position==5)
        {holder.img_main.setImageResource(R.drawable.ic_electracity);
        }if(position==6)
        {holder.img_main.setImageResource(R.drawable.ic_gas);
        }if(position==7)
        {holder.img_main.setImageResource(R.drawable.ic_insurance);
        }if(position==8)
        {holder.img_main.setImageResource(R.drawable.ic_data_card);
        }if(position==9)
        {holder.img_main.setImageResource(R.drawable.ic_bus);
        }if(position==10)
        {holder.img_main.setImageResource(R.drawable.ic_flight);
        }
        // Tiles rise from below. Position 4 starts 50 + 400 = 450 px down at alpha 0.1 and settles
        // at 0. Since every tile gets the same 700 ms, lower tiles move faster.
        holder.itemView.setTranslationY( 50 + position * 100);
        holder.itemView.setAlpha(0.1f);
        holder.itemView.animate().alpha(1.0f).translationY(0).setDuration(700).start();
    }




    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
