/*
 * Shows the list handed in through setConfig_List in a white ListView built in code, with the
 * vehicle title when type is 1 and the city title for any other value. The same type goes to the
 * adapter with the list and back to the host with the chosen item, so caller, adapter and host
 * must agree on what it means. On a tap the host activity is cast to RegisterFirstActivity, so the
 * dialog needs that activity as its host.
 */
package com.belralio.crowdsource.View.Dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belralio.crowdsource.Activities.login.RegisterFirstActivity;
import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.belralio.crowdsource.adapter.ConfigInfoAdapter;

import java.util.List;

/**
 * 注册时选择交通工具(type 1)或城市(type 2). A tapped item goes back to RegisterFirstActivity and
 * the dialog closes.
 */
public class ConfigDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private int type;
    private List<ConfigInfoModel> configList;

    public static ConfigDialog newInstance() {
        ConfigDialog dialog = new ConfigDialog();
        return dialog;
    }

    /**
     * Must be called before show; the list is shown as it is then.
     */
    public void setConfig_List(int type, List<ConfigInfoModel> list) {
        // Plain fields, set after newInstance and read in onCreateView, so the call has to come
        // before the dialog builds its view.
        this.type = type;
        configList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(type == 1 ? "请选择交通工具" : "请选择城市");
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        ConfigInfoAdapter adapter = new ConfigInfoAdapter(getActivity());
        // The adapter gets configList itself, which lets onItemClick use the tapped position as an
        // index into the same list.
        adapter.setData(configList, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((RegisterFirstActivity) getActivity()).setConfigModel(type, configList.get(position));
        // Closes only after the host has been given the choice.
        dismiss();
    }
}
