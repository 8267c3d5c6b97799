package com.quarifen.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.data.Block;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches a section's JSON, drops ad blocks, and then fetches the nodes for each block; every
 * response is cached in the DB under its URL.
 */
public class JsonParser {

	private DBHandler _mDB;

	/**
	 * This constructor leaves _mDB null, but every parse path writes to or reads from it.
	 */
	public JsonParser() {

	}

	public JsonParser(DBHandler dbhandler) {
		_mDB = dbhandler;
	}

	/**
	 * Returns an empty list when the request yields null; the raw response is cached before it is
	 * parsed.
	 */
	public ArrayList<Block> parseJSON(String nodeJsonString) {

		HttpHandler sh = new HttpHandler();
		ArrayList<Block> blocks = new ArrayList<Block>();
		// Making a request to url and getting response
		String jsonStr = sh.makeServiceCall(nodeJsonString);

		if(jsonStr!=null){
			_mDB.setData(nodeJsonString,jsonStr);
			blocks = prosessJSONString(jsonStr);
		}

		return blocks;
	}

	public ArrayList<Block> prosessJSONString(String jsonStr){

		ArrayList<Block> mBlockArray = new ArrayList<Block>();
		ArrayList<Block> districtBlocks = new ArrayList<>();
		ArrayList<Block> blocks = new ArrayList<Block>();

		try {

			JSONObject jObject = new JSONObject(jsonStr);
			JSONArray blocks1 = jObject.getJSONArray("blocks");

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			// looping through all blocks, skipping ad blocks
			for (int i = 0; i < blocks1.length(); i++) {
				// creating block object from json objects array
				Block block = gson.fromJson(String.valueOf(blocks1.get(i)), Block.class);
				// Drops a block when its queue or layout is "ad" or "ads". Queue and layout must
				// be non-null, because a NullPointerException is not caught by the JSONException
				// handler.
				if (!block.getQueue().equals("ad") && !block.getQueue().equals("ads") && !block.getLayout().equals("ad") && !block.getLayout().equals("ads")) {
					blocks.add(block);
				}
			}

			// Check for District Block, here "హోం" shows home page
			if(jObject.getString("title").equals("\u0c39\u0c4b\u0c02")){
				districtBlocks = _mDB.getDistrict();
				for(int i=0;i<districtBlocks.size();i++){
					blocks.add(districtBlocks.get(i));
				}
			}

			// Method to fetch data from api based on node endpoint
			mBlockArray = processBlockNodes(blocks);
		} catch (JSONException e) {
			// Malformed JSON returns an empty list, and any blocks already parsed are discarded.
			e.printStackTrace();
		}

		return mBlockArray;
	}

	public ArrayList<Block> getOfflineData(String urlString){

		ArrayList<Block> mBlockArray = new ArrayList<Block>();
		ArrayList<Block> blocks = new ArrayList<Block>();
		ArrayList<Block> districtBlocks = new ArrayList<>();
		String jsonStr = _mDB.getData(urlString);

		// An empty cache entry returns an empty list without parsing.
		if(jsonStr.length() == 0){
			return mBlockArray;
		}

		try {

			JSONObject jObject = new JSONObject(jsonStr);
			JSONArray blocks1 = jObject.getJSONArray("blocks");

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			// looping through all blocks, skipping ad blocks
			for (int i = 0; i < blocks1.length(); i++) {
				// creating block object from json objects array
				Block block = gson.fromJson(String.valueOf(blocks1.get(i)), Block.class);
				if (!block.getQueue().equals("ad") && !block.getQueue().equals("ads") && !block.getLayout().equals("ad") && !block.getLayout().equals("ads")) {
					blocks.add(block);
				}
			}

			// Check for District Block, here "హోం" shows home page
			if(jObject.getString("title").equals("\u0c39\u0c4b\u0c02")){
				districtBlocks = _mDB.getDistrict();
				for(int i=0;i<districtBlocks.size();i++){
					blocks.add(districtBlocks.get(i));
				}
			}

			// Method to fetch data from api based on node endpoint
			mBlockArray = processBlockNodes(blocks);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mBlockArray;
	}

	/**
	 * For each block, fetches its jsonfile and attaches the nodes. Blocks with a null response or
	 * null "nodes" are dropped, and a non-object response keeps the block with no nodes. A
	 * JSONException drops that block alone.
	 */
	public ArrayList<Block> processBlockNodes(ArrayList<Block> blocks){

		ArrayList<Block> mBlocks = new ArrayList<Block>();
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		HttpHandler sh = new HttpHandler();
		for (int i = 0; i < blocks.size(); i++) {
			try{
				Block block = blocks.get(i);
				ArrayList<Nodes> nodes = new ArrayList<>();
				String nodeJsonString = "https://apps.newsportal.example/json/"+block.getJsonfile();
				// Getting response by providing nodejsonurl
				String jsonStr1 = sh.makeServiceCall(nodeJsonString);
				// Offline, the copy cached by the last load stands in
				if (jsonStr1 == null) {
					String cached = _mDB.getData(nodeJsonString);
					jsonStr1 = cached.length() > 0 ? cached : null;
				}
				if (jsonStr1 != null) {
					_mDB.setData(nodeJsonString,jsonStr1);
					// Getting "nodes" from json String to jObject.
					Object json = new JSONTokener(jsonStr1).nextValue();
					if (json instanceof org.json.JSONObject) {
						JSONObject jObject1 = new JSONObject(jsonStr1);
						// Skipping responses whose "nodes" value is null
						if (!jObject1.isNull("nodes")) {
							// Re-parses the "nodes" value to tell a single object apart from an
							// array.
							Object jsonnodes = new JSONTokener(jObject1.getString("nodes")).nextValue();
							// District blocks take their display name from the response title.
							if(block.isDistrictBlock()) {
								block.setName(jObject1.getString("title"));
							}
							// Handling single json object to array
							if(jsonnodes instanceof org.json.JSONObject){
								JSONObject nodes11 = jObject1.getJSONObject("nodes");
								Nodes nodes1 = gson.fromJson(String.valueOf(nodes11), Nodes.class);
								//Handling "app_answers"s json object in Nodes
								if (block.getLayout().equals("poll") && nodes11.optJSONArray("app_answers") != null) {
									nodes1.setPollAnswer(nodes11.getJSONArray("app_answers"));
								}
								if (nodes1.getAnswers() !=null){
									nodes1.setAnswers(nodes11.getJSONObject("answers"));
								}
								if (nodes1.getDetail() != null){
									nodes1.setDetail(nodes11.getJSONObject("detail"));
								}
								if (nodes1.getOpt() != null){
									nodes1.setOpt(nodes11.getJSONObject("opt"));
								}
								nodes.add(nodes1);
							}
							else if(jsonnodes instanceof org.json.JSONArray){
								// json array of nodes for this block
								JSONArray nodesArray = jObject1.getJSONArray("nodes");
								for (int j = 0; j < nodesArray.length(); j++) {
									// creating node object from json objects array
									Nodes nodes1 = gson.fromJson(String.valueOf(nodesArray.get(j)), Nodes.class);

									// Prefix cinema_main and cinema_medium with the base url
									if (nodes1.getCinema_main() != null && !nodes1.getCinema_main().startsWith("https://apps.newsportal.example")) {
										nodes1.setCinema_main("https://apps.newsportal.example" + nodes1.getCinema_main());
									}
									else {
										nodes1.setCinema_main(nodes1.getCinema_main());
									}

									if (nodes1.getCinema_medium() != null && !nodes1.getCinema_medium().startsWith("https://apps.newsportal.example")) {
										nodes1.setCinema_medium("https://apps.newsportal.example" + nodes1.getCinema_medium());
									}
									else {
										nodes1.setCinema_medium(nodes1.getCinema_medium());
									}

									// Nodes without a title are skipped but still advance j.
									if(nodes1.getTitle()!=null){
										nodes.add(nodes1);

										// breaking this loop for "district blocks" and "mypage_blocks" as we only needs specified related nodes
										if((block.isDistrictBlock() && j==5) || (block.getQueue().equals("mypage_queue") && j==9)){
											break;
										}
									}
								}
							}
							// A present but empty "nodes" array still yields a block with an empty
							// list.
							block.setNodeItems(nodes);
							mBlocks.add(block);
						}
					}
					else{
						// Responses that are not a JSON object are kept without nodes
						mBlocks.add(block);
					}
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}

		return mBlocks;
	}
}
