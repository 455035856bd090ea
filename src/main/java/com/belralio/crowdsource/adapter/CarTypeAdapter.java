/*
 * Supplies a list view with car type options from ConfigInfoModel items, showing each option's
 * title and a marker on the row whose car type equals the stored selection string. setData
 * replaces the list and redraws. setSelectedCarType only stores the new value, so the marker moves
 * on the next redraw, such as after setData or a notify call.
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.belralio.crowdsource.R;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    private List<ConfigInfoModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String selectedCarType;
    private Context context;
    public CarTypeAdapter(Context _context, String _selectedCarType){
        this.inflater = LayoutInflater.from(_context);
        this.context = _context;
        this.selectedCarType = _selectedCarType;
    }
    public void setSelectedCarType(String _selectedCarType){
        this.selectedCarType = _selectedCarType;
    }
    public void setData(List<ConfigInfoModel> data){
        // Null or empty data is ignored, so the earlier items stay on screen; this method cannot
        // clear the list.
        if (data == null || data.size() == 0) return;
        items = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = inflater.inflate(R.layout.adapter_config_item, null);
        TextView textView = (TextView) view.findViewById(R.id.config_text);
        ImageView selectImg = (ImageView) view.findViewById(R.id.select_img);
        // Rows are recycled, so both branches must set visibility, or a reused row would keep the
        // marker from another position; a null selection shows no marker.
        if(selectedCarType != null && selectedCarType.equals(items.get(i).getCar_type())){
            selectImg.setVisibility(View.VISIBLE);
        }else{
            selectImg.setVisibility(View.GONE);
        }
            textView.setText(items.get(i).getCar_type_title());


        return view;
    }
}
