/*
 * Lets the user pick a vehicle type. init builds an adapter seeded with the car type stored under
 * USERINFO and requests crowd.config, and success fills carList from that reply. A tap sends
 * crowd.update with the chosen type. onItemClick looks up the tapped row by position in carList,
 * the list last given to setData.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.UpdateConfingModel;
import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.belralio.crowdsource.Model.RespParam.ConfigRespModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.adapter.CarTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrafficConfigActivity extends BaseActivity implements AdapterView.OnItemClickListener, IHttpCallBack {

    private ListView configlist;
    private MyDataModel myData;
    private List<ConfigInfoModel> carList;
    private CarTypeAdapter carAdapter;
    /**
     * crowd.update replies fall through with no action, so the selection made in onItemClick is
     * left as it is.
     */
    @Override
    public void success(CSModel respModel, String requestTag) {
        if ("crowd.config".equals(requestTag)){
            // The toString() of car_type_list is parsed as JSON with TrafficConfigTypeToken's
            // type, yielding a List<ConfigInfoModel>.
            ConfigRespModel model=JsonUtils.jsonStringToEntity(respModel.getData().toString(),ConfigRespModel.class);
            Type type = new TrafficConfigTypeToken(this).getType();
            List<ConfigInfoModel> list=null;
            // When the reply or its car_type_list is null, carList keeps its previous rows, but
            // setData is still called with it.
            if (model!=null&&model.getCar_type_list()!=null){
                list=JsonUtils.jsonStringToEntity(model.getCar_type_list().toString(),type);
                carList.clear();
                carList.addAll(list);
            }
            carAdapter.setData(carList);
        }else if ("crowd.update".equals(requestTag)){

        }
    }

    @Override
    public void fail(CSModel respModel, String requestTag) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_traffic;
    }

    @Override
    protected void findViewById() {
        configlist =(ListView) findViewById(R.id.configlist);
    }

    @Override
    protected void init() {
        titleAdapter("交通工具配置", true, false);
        carList=new ArrayList<>();
        myData = SharedValueUtil.getObject(this, "USERINFO", MyDataModel.class);
        // Without stored USERINFO the adapter starts with a null car type.
        if (myData == null) {
            carAdapter = new CarTypeAdapter(this, null);
        }else {
            carAdapter = new CarTypeAdapter(this, myData.getCar_type());
        }
        configlist.setAdapter(carAdapter);
        configlist.setOnItemClickListener(this);
        // The config request sends a plain new Object as its parameters.
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.config"),new Object(),"crowd.config");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose car_type is null sends nothing and keeps the current selection, though the
        // list is still redrawn.
        ConfigInfoModel model=carList.get(position);
        if (model.getCar_type()!=null) {
            UpdateConfingModel configModel = new UpdateConfingModel(model.getCar_type());
            CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.update"), configModel, "crowd.update");
            // The selection is marked locally right after the request is sent, without waiting for
            // the reply.
            carAdapter.setSelectedCarType(model.getCar_type());
        }
        carAdapter.notifyDataSetChanged();
    }
}
