package com.zenvetec.babamatka;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.babamatka.Adapter.MessageRVAdapter;
import com.zenvetec.babamatka.model.MessageModel;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat-style support screen: the user picks a stored query from a spinner instead of typing, and
 * each pick is shown next to the bot's reply.
 */
public class Support extends AppCompatActivity {
    // creating variables for our views
    private RecyclerView chatsRV;
    private ImageButton sendMsgIB;
    private Spinner userMsgSpinner;

    // creating a variable for our request queue, array list and adapter class.
    private RequestQueue mRequestQueue;
    private ArrayList<MessageModel> messageModalArrayList;

    private MessageRVAdapter messageRVAdapter;

    // creating a variables for our user key and bot key.
    private final String USER_KEY = "user";
    private final String BOT_KEY = "Tellpals Bot";
    private boolean isDataload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        // Initializing our variables.
        chatsRV = findViewById(R.id.idRVChats);
        userMsgSpinner = findViewById(R.id.idEdtMessage);
        // Expects a "questions" string set to have been saved in the "Login" preferences, because
        // size() is called on the result.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        Set<String> questions = sharedPreferences.getStringSet("questions", null);
        // Capacity is the stored questions plus one, for the placeholder that must stay at
        // position 0.
        ArrayList<String> queries = new ArrayList<String>(questions.size() + 1);
        queries.add("Select Query");
        queries.addAll(questions);
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, queries);
        arrayadapter.setDropDownViewResource(R.layout.spinner_item_deisgn);
        userMsgSpinner.setAdapter(arrayadapter);

        // below line we are initializing our request queue.
        mRequestQueue = Volley.newRequestQueue(Support.this);
        // sendMessage sends every query through this one queue; onDestroy stops it.
        mRequestQueue.getCache().clear();

        // creating a new array list
        messageModalArrayList = new ArrayList<>();
        Log.d("list is", queries.toString());
        // on below line we are adding a selection listener for the query spinner.

        userMsgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // send the chosen query and reset the spinner to the placeholder entry.
                if (!((parent.getSelectedItem().toString()).equals("Select Query"))) {
                    sendMessage(parent.getSelectedItem().toString());
                    userMsgSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // below line is to initialize our adapter.
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, Support.this);
        LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
        // below line is to set layout
        // manager to our recycler view.
        manager.setStackFromEnd(true);

        chatsRV.setLayoutManager(manager);

        // below line we are setting
        // adapter to our recycler view.
        chatsRV.setAdapter(messageRVAdapter);
    }

    /**
     * Adds the user's query to the list right away. The reply is added when its request completes.
     * Volley delivers callbacks on the main thread, so the list and adapter are only changed from
     * the UI thread.
     */
    private void sendMessage(String userMsg) {
        findViewById(R.id.query).setVisibility(View.GONE);
        // below line is to pass message to our
        // array list which is entered by the user.
        // below line is to notify our adapter
        // as change in recycler view data.
        messageModalArrayList.add(new MessageModel(userMsg, USER_KEY));
        messageRVAdapter.notifyDataSetChanged();
        // Each send installs a fresh bottom-stacked layout manager so the list lays out again from
        // its last item.
        LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
        // below line is to set layout
        // manager to our recycler view.
        manager.setStackFromEnd(true);

        chatsRV.setLayoutManager(manager);

        // url for bots message.
        String url = "http://api.brainshop.ai/get?bid=" + "YOUR_BRAINSHOP_BID" + "&key=" +
                "YOUR_BRAINSHOP_KEY" + "&uid=[uid]&msg=" + Uri.encode(userMsg);

        // on below line we are making a json object request for a get request and passing our url .
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // in on response method we are extracting data
                    // from json response and adding this response to our array list.
                    String botResponse = response.getString("cnt");

                    // The reply text comes from the "cnt" field. If that field is missing, a
                    // JSONException is thrown and the fallback message below is shown instead.
                    messageModalArrayList.add(new MessageModel(botResponse, BOT_KEY));
                    LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
                    // below line is to set layout
                    // manager to our recycler view.
                    manager.setStackFromEnd(true);

                    chatsRV.setLayoutManager(manager);
                    // notifying our adapter as change in recycler view data.
                    messageRVAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // if we do not extract data from json object properly.
                    // below line is to handle json exception
                    e.printStackTrace();
                    // showing a fallback bot message when the response can't be read
                    messageModalArrayList.add(new MessageModel("No response", BOT_KEY));
                    messageRVAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // executes when we get any error from API
                // also at the same time we are adding a bot
                // message saying there is no internet connection.
                messageModalArrayList.add(new MessageModel("No Internet Connection", BOT_KEY));
                messageRVAdapter.notifyDataSetChanged();
                // getMessage() can return null, and String.valueOf turns that into the text "null"
                // for the log.
                Log.d("abc", String.valueOf(error.getMessage()));
            }
        });

        // at last we are adding our json
        // object request to our request queue.
        mRequestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }
}
