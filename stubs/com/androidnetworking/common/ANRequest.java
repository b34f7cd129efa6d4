// Stand-in for com.androidnetworking.common.ANRequest (Fast Android Networking, not served): a form POST whose string
// answer goes to a StringRequestListener on the main thread; it is handed on to Volley's StringRequest.
package com.androidnetworking.common;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.HashMap;
import java.util.Map;

public class ANRequest {
    private static RequestQueue queue;
    private final String url;
    private final Map<String, String> bodyParameters;
    private final Priority priority;

    public ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = new HashMap<>(builder.bodyParameters);
        priority = builder.priority;
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public void getAsString(StringRequestListener listener) {
        queue().add(new StringRequest(Request.Method.POST, url, listener::onResponse,
                error -> listener.onError(new ANError(error))) {
            @Override
            protected Map<String, String> getParams() {
                return bodyParameters;
            }

            @Override
            public Request.Priority getPriority() {
                // Without setPriority the request goes at Volley's NORMAL; Fast Android
                // Networking's own default is MEDIUM.
                return priority == null ? Request.Priority.NORMAL : Request.Priority.valueOf(priority.name());
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new HashMap<>();
        private Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }
    }
}
