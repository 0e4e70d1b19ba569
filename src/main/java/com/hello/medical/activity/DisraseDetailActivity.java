/*
 * Shows a disease's name and introduction, then lets the user open its symptom, examination,
 * treatment and complication texts. The id and name come from the intent. DiseaseDetailBS loads
 * the detail asynchronously into a model field. Each section button starts DisraseInfoActivity
 * with a fixed title and the matching text from that model. Until the load succeeds, the section
 * buttons do nothing and only back works.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.symptom.DiseaseDetailBS;
import com.hello.medical.model.symptom.DiseaseDetailModel;
import com.oohla.android.common.service.Service;

public class DisraseDetailActivity extends BaseActivity implements View.OnClickListener
{
    private int diseaseId;
    
    private ImageView back, symptom, inspect, treatment, complication;
    
    private TextView title, mSymptomName, introduce;
    
    private String name;
    
    private DiseaseDetailModel model;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disrase_detail);
        
        // A missing extra gives 0, which is sent to the request as "0".
        diseaseId = getIntent().getIntExtra("id", 0);
        // Shown as received in init, before the detail loads.
        name = getIntent().getStringExtra("name");
        
        init();
        
        initdata();
    }
    
    private void init()
    {
        title = (TextView)findViewById(R.id.title);
        back = (ImageView)findViewById(R.id.back);
        mSymptomName = (TextView)findViewById(R.id.tv_symptom_name);
        introduce = (TextView)findViewById(R.id.introduce);
        
        symptom = (ImageView)findViewById(R.id.symptom);
        inspect = (ImageView)findViewById(R.id.inspect);
        treatment = (ImageView)findViewById(R.id.treatment);
        complication = (ImageView)findViewById(R.id.complication);
        
        title.setText("疾病介绍");
        mSymptomName.setText(name);
        back.setOnClickListener(this);
        symptom.setOnClickListener(this);
        inspect.setOnClickListener(this);
        treatment.setOnClickListener(this);
        complication.setOnClickListener(this);
    }
    
    private void initdata()
    {
        // The id goes to the request as a string, so 12 becomes "12".
        final DiseaseDetailBS bs = new DiseaseDetailBS(mActivity, diseaseId + "");
        bs.setOnSuccessHandler(new Service.OnSuccessHandler()
        {
            @Override
            public void onSuccess(Service service, Object result)
            {
                // Model stays null until the request succeeds; until then the sections open nothing.
                model = (DiseaseDetailModel)result;
                // A null result leaves the introduction empty and the section buttons inactive.
                if (model != null)
                {
                    introduce.setText(model.getIntroduce());
                }
            }
        });
        bs.setOnFaultHandler(new Service.OnFaultHandler()
        {
            @Override
            public void onFault(Service service, Exception exception)
            {
                // On failure the model stays null, so the section buttons keep doing nothing.
                showToastMessage("获取失败");
            }
        });
        bs.asyncExecute();
    }
    
    @Override
    public void onClick(View v)
    {
        // Each section button sends a title and the matching text from the loaded model, once it
        // has loaded.
        if (model == null && v.getId() != R.id.back)
        {
            // Back is exempt, so the screen can be closed before the detail has loaded.
            return;
        }
        // Built before the switch; it is started only in the four section cases.
        Intent intent = new Intent();
        intent.setClass(mActivity, DisraseInfoActivity.class);
        switch (v.getId())
        {
            case R.id.symptom:
                intent.putExtra("titStr", "症状");
                intent.putExtra("content", model.getSymptom());
                startActivity(intent);
                
                break;
            case R.id.inspect:
                intent.putExtra("titStr", "检查");
                intent.putExtra("content", model.getInspect());
                startActivity(intent);
                
                break;
            case R.id.treatment:
                intent.putExtra("titStr", "治疗");
                intent.putExtra("content", model.getTreatment());
                startActivity(intent);
                
                break;
            case R.id.complication:
                intent.putExtra("titStr", "并发症");
                intent.putExtra("content", model.getComplication());
                startActivity(intent);
                
                break;
            case R.id.back:
                finish();
                
                break;
            default:
                break;
        }
    }
}
