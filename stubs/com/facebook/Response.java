/*
 * Stand-in for the Facebook SDK 3 Graph response (the Graph server cannot be had here): either a
 * graph object or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject m_graphObject;
	private final FacebookException m_error;

	Response(GraphObject graphObject, FacebookException error) {
		m_graphObject = graphObject;
		m_error = error;
	}

	public GraphObject getGraphObject() {
		return m_graphObject;
	}

	public FacebookException getError() {
		return m_error;
	}
}
