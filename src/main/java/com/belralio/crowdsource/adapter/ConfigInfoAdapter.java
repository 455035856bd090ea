/*
 * Feeds a list view with ConfigInfoModel rows, each showing one title field chosen by the mode
 * passed to setData.
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.belralio.crowdsource.R;

import java.util.ArrayList;
import java.util.List;

public class ConfigInfoAdapter extends BaseAdapter {

    private List<ConfigInfoModel> configs = new ArrayList<>();
    private LayoutInflater inflater;
    // 1 shows car type titles, anything else shows city titles
    int mode;
    public ConfigInfoAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }
    public void setData(List<ConfigInfoModel> data, int _mode){
        // Null or empty data is ignored, keeping both the previous list and the previous mode.
        // Unlike CarTypeAdapter, setData does not call notifyDataSetChanged, so the caller has to
        // refresh the view after it.
        if (data == null || data.size() == 0) return;
        configs = data;
        mode = _mode;
    }
    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int i) {
        return configs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = inflater.inflate(R.layout.dialog_fragment_config_listview, null);
        TextView textView = (TextView) view.findViewById(R.id.config_text);
        // Mode is read at bind time, so every row follows the mode stored by the last accepted
        // setData call; before any such call it is 0.
        if (mode == 1) {
            textView.setText(configs.get(i).getCar_type_title());
        } else {
            textView.setText(configs.get(i).getCity_id_title());
        }

        return view;
    }
}
