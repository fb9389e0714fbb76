/*
 * Lists apps fetched as JSON from a remote store and opens an app's link when its row is tapped.
 * onCreate binds the adapter to arrayApp and calls loadJson, which queues a cached Volley GET. The
 * response, or the cached copy if the request fails, goes to readJson, which appends parsed items
 * to arrayApp and refreshes the list. The adapter builds each row from that same list, so arrayApp
 * is the state shared by the network code and the UI.
 */
package com.rentalia.saverbattery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import info.androidhive.AppController;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends ActionBarActivity {
	private ListView list;
	private AdapterListApp adapter;
	/**
	 * The adapter is given this same list, so adding here and calling notifyDataSetChanged is
	 * enough to show new rows.
	 */
	private ArrayList<appStore> arrayApp = new ArrayList<appStore>();
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appstore);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		loading = new ProgressDialog(this);
		loading.setMessage("Loading ...");
		list = (ListView)findViewById(R.id.listView1);
		adapter = new AdapterListApp(this, R.layout.item_app, arrayApp);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes arrayApp directly because the adapter wraps that list; the
				// link goes to whatever app handles ACTION_VIEW for its URI.
				String url = arrayApp.get(position).url;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		loadJson();
	}
	
	private void loadJson() {
		// Shown before the request is queued; readJson or the error listener dismisses it.
		loading.show();
		final String url = "http://store.sample-apps.example/items/getItemsByRandom";
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						readJson(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismissed first so the dialog closes even when there is no cached copy.
						loading.dismiss();
						// Fall back to the cached response when the request fails
						Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
						// A null entry means no response was cached yet, and the list stays empty.
						if (entry != null) {
						    try{
							    // Cached bytes are decoded as UTF-8 and parsed like a live
							    // response, and any failure is only logged.
							    String data = new String(entry.data, "UTF-8");
							    readJson(new JSONObject(data));
						    }catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		// Caching is what lets the error listener find an earlier response under the same URL.
		jsonObjReq.setShouldCache(true);
		// The "store" tag marks this request in the queue held by AppController.
		AppController.getInstance().addToRequestQueue(jsonObjReq, "store");
	}
	
	private void readJson(JSONObject response){
		JSONArray data = null;
		try {
			// Without a "data" array nothing is added and the loading dialog closes.
			data = response.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			loading.dismiss();
			return;
		}
		// Items are appended to what is already there; an item missing file256, title or link is
		// skipped and the rest still load.
		for(int i=0;i<data.length();i++){
			try {
				JSONObject app = data.getJSONObject(i);
				appStore item = new appStore();
				// file256 and link arrive URL-encoded, so decoding turns %2F back into a slash
				// before Picasso or Uri.parse sees them.
				item.thumb = URLDecoder.decode(app.getString("file256"));
				item.title = app.getString("title");
				item.url = URLDecoder.decode(app.getString("link"));
				arrayApp.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();
		loading.dismiss();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen directly.
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each row is inflated fresh on every call; convertView is not reused.
	 */
	class AdapterListApp extends ArrayAdapter<appStore> {
		Activity activity;
		int layout_id;
		ArrayList<appStore> array;

		public AdapterListApp(Activity context, int resource,
				ArrayList<appStore> objects) {
			super(context, resource, objects);
			activity = context;
			array = objects;
			layout_id = resource;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater layout = activity.getLayoutInflater();
			View view = layout.inflate(layout_id, parent, false);
			
			// Backgrounds cycle through five colours by position; for example, row 7 gives 7 % 5 =
			// 2 and uses lowermode.
			switch (position%5) {
			case 0:
				view.setBackgroundColor(getResources().getColor(R.color.background));
				break;
			case 1:
				view.setBackgroundColor(getResources().getColor(R.color.infobattery));
				break;	
			case 2:
				view.setBackgroundColor(getResources().getColor(R.color.lowermode));
				break;
			case 3:
				view.setBackgroundColor(getResources().getColor(R.color.timermode));
				break;	
			case 4:
				view.setBackgroundColor(getResources().getColor(R.color.buttonbar));
				break;	
			default:
				break;
			}

			// The holder is only a local bundle of the two views and is not stored on the row.
			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.imageView2);
			holder.text = (TextView) view.findViewById(R.id.textView1);
			holder.text.setText(arrayApp.get(position).title);

			// Picasso loads the thumbnail in the background and shows the launcher icon while
			// loading and on error.
			Picasso.with(activity).load(arrayApp.get(position).thumb)
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher)
					.into(holder.img);
			return view;
		}
	}
	
	/**
	 * Pairs a row's image view and text view.
	 */
	class ViewHolder {
		public ImageView img;
		public TextView text;
	}
}
