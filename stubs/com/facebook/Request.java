/*
 * Stand-in for the Facebook SDK 3 Graph request (the Graph server cannot be had here). It answers
 * on the calling thread from the signed-in user that the session cached at login: "/me" gives the
 * user's fields named in "fields", "/me/friends" gives {"data":[...]} with each friend's named
 * fields. A session that is not open, a token that is no longer cached, or another path gives a
 * response with an error.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private final Session m_session;
	private final String m_graphPath;
	private final Bundle m_parameters;
	private final Callback m_callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		m_session = session;
		m_graphPath = graphPath;
		m_parameters = parameters;
		m_callback = callback;
	}

	public Response executeAndWait() {
		Response response;
		try {
			response = new Response(new GraphObject(answer()), null);
		} catch (JSONException e) {
			response = new Response(null, new FacebookException(e.getMessage()));
		} catch (FacebookException e) {
			response = new Response(null, e);
		}
		if (m_callback != null) {
			m_callback.onCompleted(response);
		}
		return response;
	}

	private JSONObject answer() throws JSONException {
		JSONObject user = m_session.getSignedInUser();
		String[] fields = m_parameters.getString("fields", "id").split(",");
		if ("/me".equals(m_graphPath)) {
			return pick(user, fields);
		}
		if ("/me/friends".equals(m_graphPath)) {
			JSONArray friends = user.optJSONArray("friends");
			JSONArray data = new JSONArray();
			for (int i = 0; friends != null && i < friends.length(); i++) {
				data.put(pick(friends.getJSONObject(i), fields));
			}
			return new JSONObject().put("data", data);
		}
		throw new FacebookException("Unknown path " + m_graphPath);
	}

	private static JSONObject pick(JSONObject from, String[] fields) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String field : fields) {
			if (from.has(field)) {
				picked.put(field, from.get(field));
			}
		}
		return picked;
	}
}
