/*
 * Shows a single-choice dialog of report reasons for one author and, on submit, sends the chosen
 * reason through LanmeLorJuBaoController, then shows a toast with the result. The caller creates
 * it with newInstance and then sets the controller, the author id and the report list before show.
 * onCreateDialog reads the list, and onClick uses the controller and the id. A translucent view
 * given by the caller is hidden when the dialog goes away.
 */
package com.lanmelor.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.collection.BaseMode;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.details.been.report.ReportMeta;
import com.pelrelia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Optional overlay that onDismiss hides; null means there is nothing to hide.
     */
    private View translucentView;
    private LanmeLorJuBaoController juBaoController;
    private String authorId;
    /**
     * Starts empty and is never set to null, so onCreateDialog can build an empty dialog even if
     * setReportList was not called.
     */
    private List<ReportMeta.ReportType> reportList = new ArrayList<>();

    /**
     * The theme colour is kept in the arguments bundle, so it is still there if the fragment is
     * recreated.
     */
    public static ReportDialogFragment newInstance(int themeColor) {
        Bundle args = new Bundle();
        args.putInt("themeColor", themeColor);
        ReportDialogFragment fragment = new ReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTranslucentView(View translucentView) {
        this.translucentView = translucentView;
    }

    public void setJuBaoController(LanmeLorJuBaoController juBaoController) {
        this.juBaoController = juBaoController;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setReportList(List<ReportMeta.ReportType> reportList) {
        this.reportList = reportList == null ? new ArrayList<ReportMeta.ReportType>() : reportList;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show does nothing when the fragment is already added, so a second call does not add it
        // twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText(R.string.lanmelor_report);
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, 24 above and 24 below, while the text size of 17 is in sp.
        title.setPadding(0, 24, 0, 24);
        title.setBackgroundColor(getArguments().getInt("themeColor"));
        // Names are copied in list order, so a checked position in the dialog is also an index
        // into reportList.
        String[] names = new String[reportList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = reportList.get(i).getName();
        }
        // -1 starts with nothing checked, and the null listener means a tap only marks a choice.
        // The request waits for the positive button.
        return new AlertDialog.Builder(getActivity()).setCustomTitle(title).setSingleChoiceItems(names, -1, null)
                .setPositiveButton(R.string.lanmelor_report_submit, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checked position is read from the dialog's list view, because no selection listener
        // was set.
        int choice = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        // With nothing chosen, the button just closes the dialog and no request is sent.
        if (choice < 0) {
            return;
        }
        // A logged-out user is sent to log in and this report is not sent; the dialog has to be
        // opened again.
        if (!UserInfo.isLogin(getActivity())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        // The application context is kept for the toasts because the response can arrive after
        // this dialog and its activity are gone.
        final Context context = getActivity().getApplicationContext();
        juBaoController.juBao(authorId, reportList.get(choice).getId(), UserInfo.getUserInfo(context).getCmsAccessToken(),
                new LanmeLorJuBaoController.GetJuBaoListListener<BaseMode>() {
                    @Override
                    public void getJuBaoDataResult(BaseMode data) {
                        // A response that parses but has a false state shows the same failure text
                        // as a network error.
                        Toast.makeText(context, data.isState() ? R.string.lanmelor_report_done : R.string.lanmelor_report_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void getJuBaoDataError(String errorMsg) {
                        Toast.makeText(context, R.string.lanmelor_report_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (translucentView != null) {
            translucentView.setVisibility(View.GONE);
        }
    }
}
