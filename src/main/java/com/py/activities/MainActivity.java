package com.py.activities;

import android.os.Bundle;

import com.py.helpers.MainScreenSelector;
import com.py.models.realm.Subject;
import com.py.network.AssetRequest;
import com.py.views.widgets.WebViewCard;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * The launcher: loads the subjects (with their courses) and the card page template, then opens
 * the launch screen, also when the content service can't be reached.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AssetRequest.Provider.BASE_HTML.downloadTo(WebViewCard.BASE_HTML, new File(getFilesDir(), WebViewCard.BASE_HTML));

        AssetRequest.RequestGenerator requestGenerator = AssetRequest.RequestGenerator.SUBJECTS;
        Call<List<Subject>> call = requestGenerator.getService().subjects();
        requestGenerator.setSubjectsCall(call);
        call.enqueue(requestGenerator.updateSubjects((subjects, message) -> MainScreenSelector.showLaunchScreen(this)));
    }
}
