/*
 * Renders a list of polls, each with its question and a nested RecyclerView that holds either an
 * AnswerAdapter for choosing an option or a VoteAdapter showing percentages. The constructor
 * parses every poll's JSON answers into Nodes once. Binding computes integer percentages from each
 * answer's count and the poll total, then checks DBHandler for a locally stored vote to pick which
 * adapter to show. Submitting posts the choice on a background thread, records the vote in the
 * database at once, and switches the row to results with the new vote counted locally. The
 * percentage field is rebuilt on every bind and every submit, so it holds only the latest
 * computation.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.R;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.HttpPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ArrayList<Nodes>> pollAnswers = new ArrayList<>();
    private ArrayList<Integer> percentage;
    private ArrayList<Nodes> pollList;
    private DBHandler db;
    /**
     * Recreated on each submit and filled on the worker thread.
     */
    private Map<String, String> PollParam;

    public PollAdapter(Context context, ArrayList<Nodes> pollList) {
        this.context = context;
        this.pollList = pollList;
        db = new DBHandler(context);

        Gson gson = new GsonBuilder().create();
            try {
                // Each poll's answers are kept in pollAnswers at the poll's own index, so every
                // row binds against its own poll's answers.
                for (int i = 0; i < pollList.size(); i++) {
                    JSONArray pollAnswer = pollList.get(i).getPollAnswer();
                    ArrayList<Nodes> pollArrayList = new ArrayList<>();
                    for (int j = 0; j < pollAnswer.length(); j++) {
                        // Each answer element is turned back into its JSON string and mapped by
                        // Gson into a Nodes object.
                        Nodes items = gson.fromJson(String.valueOf(pollAnswer.get(j)), Nodes.class);
                        pollArrayList.add(items);
                    }
                    pollAnswers.add(pollArrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_view, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bold face is loaded from assets on every bind.
        Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Shree-JagatiTextUni Bold.ttf");
        holder.question.setText(pollList.get(position).getQuestion());
        holder.question.setTypeface(typeface);
        final ArrayList<Nodes> pollArrayList = pollAnswers.get(position);
        percentage = new ArrayList<>();
        for (int i = 0; i < pollArrayList.size(); i++) {
            // Integer division truncates, so a count of 1 out of a total of 3 gives 33, and the
            // shown percentages can add up to less than 100; a zero total gives 0 for every
            // answer.
            Integer voteCount = Integer.parseInt(pollArrayList.get(i).getCount());
            Integer pollsTotal = Integer.parseInt(pollList.get(position).getTotal());
            if (pollsTotal != 0) {
                Integer votePercent = voteCount * 100 / pollsTotal;
                percentage.add(votePercent);
            } else {
                percentage.add(0);
            }

        }
        String pollNid = pollList.get(position).getId();
        // The poll id keys the local vote record; a stored "1", written by setPoll on submit,
        // means this device already voted.
        String pollVotedStatus = db.getPoll(Integer.parseInt(pollNid));
        if (!Objects.equals(pollVotedStatus, "1")) {
            // The answer adapter is created per bind and captured by the submit listener, which
            // reads the selection from it.
            final AnswerAdapter answeradapter = new AnswerAdapter(context, pollArrayList);
            holder.answer_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.answer_recyclerView.setAdapter(answeradapter);

            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String selected = answeradapter.getSelectedItem();
                    // With nothing selected, a toast asks for a choice and no vote is sent.
                    if (!selected.isEmpty()) {
                        PollParam = new HashMap<String, String>();

                        // The POST runs off the main thread and its result is not checked; the
                        // vote is stored and shown locally right away.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same selected value is also matched against each
                                    // answer's text below.
                                    PollParam.put("nid", pollList.get(position).getId());
                                    PollParam.put("chid", selected);

                                    HttpPost req = new HttpPost();
                                    req.performPostCall("https://www.news.example/updatepoll?", PollParam);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Because the vote is stored here, any later rebind of this row takes the
                        // voted branch.
                        db.setPoll(Integer.parseInt(pollList.get(position).getId()), 1);
                        holder.total.setVisibility(View.VISIBLE);
                        holder.submit.setVisibility(View.GONE);
                        pollList.get(position).getTotal();
                        // Recomputes the percentages locally with one extra vote so results appear
                        // without a server round trip. The vote counts in the total too, so
                        // with count 3 and total 10 the changed entry shows (3 + 1) * 100 / 11 =
                        // 36.
                        percentage = new ArrayList<>();
                        for (int i = 0; i < pollArrayList.size(); i++) {
                            Integer voteCount = Integer.parseInt(pollArrayList.get(i).getCount());
                            Integer pollsTotal = Integer.parseInt(pollList.get(position).getTotal());
                            if (pollsTotal != 0) {
                                if (pollArrayList.get(i).getText().equals(selected)) {
                                    voteCount = voteCount + 1;
                                }

                                Integer votePercent = voteCount * 100 / (pollsTotal + 1);
                                percentage.add(votePercent);
                            } else {
                                // With a zero total, the chosen answer shows as 100 and every
                                // other answer as 0.
                                if (pollArrayList.get(i).getText().equals(selected)) {
                                    percentage.add(100);
                                } else {
                                    percentage.add(0);
                                }
                            }

                        }
                        // VoteAdapter receives percentages whose indexes match pollArrayList.
                        VoteAdapter voteAdapter = new VoteAdapter(context, percentage, pollArrayList);
                        holder.answer_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.answer_recyclerView.setAdapter(voteAdapter);
                    } else {
                        Toast.makeText(context, " Please select Your voting Option ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Voted branch: it shows the percentages computed above from the stored counts,
            // without the local extra vote.
            holder.total.setVisibility(View.VISIBLE);
            pollList.get(position).getTotal();
            holder.submit.setVisibility(View.GONE);
            VoteAdapter voteAdapter = new VoteAdapter(context, percentage, pollArrayList);
            holder.answer_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.answer_recyclerView.setAdapter(voteAdapter);
        }


    }

    @Override
    public int getItemCount() {
        return pollList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        RecyclerView answer_recyclerView;
        Button submit;
        TextView total;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer_recyclerView = itemView.findViewById(R.id.answer_recyclerView);
            submit = itemView.findViewById(R.id.submit);
            total = itemView.findViewById(R.id.total);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the position, so every row has its own view type and a holder is
        // bound only at the position it was created for.
        if (position == 0) {
            return position;
        } else {
            return position;
        }
    }
}
