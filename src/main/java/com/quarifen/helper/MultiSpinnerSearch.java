package com.quarifen.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner for choosing several items: it shows the chosen names, and a tap opens a dialog with a
 * search box over a checkable list. Checking more than the limit is refused and reported to the
 * LimitExceedListener; OK applies the choice and reports it to the SpinnerListener.
 */
public class MultiSpinnerSearch extends AppCompatSpinner {

    /**
     * Told of the item whose checking was refused because the limit was reached.
     */
    public interface LimitExceedListener {
        void onLimitListener(KeyPairBoolData data);
    }

    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;
    private int limit = -1;
    private LimitExceedListener limitListener;

    // State of the open dialog: the checks not yet applied, and the items that match the search.
    private boolean[] checked;
    private final List<Integer> shown = new ArrayList<>();
    private final List<String> shownNames = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private ListView listView;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position, unless -1, is an item to select from the start.
     */
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        if (position != -1) {
            items.get(position).setSelected(true);
        }
        showSelection();
    }

    public void setLimit(int limit, LimitExceedListener limitListener) {
        this.limit = limit;
        this.limitListener = limitListener;
    }

    public List<KeyPairBoolData> getSelectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    // The spinner's one entry is the chosen names, comma separated.
    private void showSelection() {
        StringBuilder names = new StringBuilder();
        for (KeyPairBoolData item : getSelectedItems()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(item.getName());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{names.toString()}));
    }

    @Override
    public boolean performClick() {
        checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            checked[i] = items.get(i).isSelected();
        }
        listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, shownNames);
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = shown.get(position);
                // The list has already toggled the row; a check past the limit is undone.
                if (listView.isItemChecked(position) && limit != -1 && countChecked() >= limit) {
                    listView.setItemChecked(position, false);
                    limitListener.onLimitListener(items.get(index));
                    return;
                }
                checked[index] = listView.isItemChecked(position);
            }
        });
        EditText search = new EditText(getContext());
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter("");

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(listView);
        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setSelected(checked[i]);
                        }
                        showSelection();
                        listener.onItemsSelected(getSelectedItems());
                    }
                })
                .show();
        return true;
    }

    private int countChecked() {
        int count = 0;
        for (boolean c : checked) {
            if (c) {
                count++;
            }
        }
        return count;
    }

    // Lists the items whose name contains the query, keeping their checks.
    private void filter(String query) {
        shown.clear();
        shownNames.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                shown.add(i);
                shownNames.add(items.get(i).getName());
            }
        }
        listAdapter.notifyDataSetChanged();
        for (int j = 0; j < shown.size(); j++) {
            listView.setItemChecked(j, checked[shown.get(j)]);
        }
    }
}
