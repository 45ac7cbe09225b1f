/*
 * Lets the user pick one of three preliminary question sources and hands the choice back to the
 * screen that launched it, as a numeric code plus a localized label, then closes.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsavia.myadmin.R;

public class ChooseFilterPrelim extends Activity
{
    int id;
    String value;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_filter_prelim);
    }

    public void onClickItem(View view)  {
        // Mapping: pq gives 2, questions gives 3, scert gives 1. A view not matched here leaves id
        // and value as they were, which is 0 and null on the first tap.
        switch (view.getId()) {
            case R.id.pq:
                ChooseFilterPrelim.this.id = 2;
                ChooseFilterPrelim.this.value = getResources().getString(R.string.pq);
                break;
            case R.id.questions:
                ChooseFilterPrelim.this.id = 3;
                ChooseFilterPrelim.this.value = getResources().getString(R.string.questions);
                break;
            case R.id.scert:
                ChooseFilterPrelim.this.id = 1;
                ChooseFilterPrelim.this.value = getResources().getString(R.string.scert);
                break;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("value", ChooseFilterPrelim.this.value);
        returnIntent.putExtra("prelimsType", ChooseFilterPrelim.this.id);
        // -1 is Activity.RESULT_OK, so ExamFilter's result check passes. Only "value" and
        // "prelimsType" are set, so any other key a caller reads comes back as its default.
        setResult(-1, returnIntent);
        finish();
    }
}
