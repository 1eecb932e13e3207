/*
 * Builds a Volley request that posts an XML command to the app's mobile address and parses the XML
 * reply with SAX into a SaxResponse. The cmd constructor turns the command name and an element map
 * into the request XML, and getBody, getHeaders and getCacheKey all read that same string. On a
 * reply, parseNetworkResponse decodes the bytes, runs them through a ResponseXmlHandler that is
 * reused across calls and cleared first, and copies its list, message and status into a
 * SaxResponse. Errors are logged, passed on to the error listener and shown as a long toast.
 */
package com.android.volley.toolbox;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.http.xmlhandler.ResponseXmlHandler;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SaxXmlRequest extends Request<SaxXmlRequest.SaxResponse>{

    /**
     * Created on the first parse unless setXmlHandler supplied one; the same instance is then
     * reused for later replies to this request.
     */
    private ResponseXmlHandler responseXmlHandler;

    private final Listener<SaxResponse> mListener;
    private Class c;

    private String cmd;

    public SaxXmlRequest(int method, String url, Listener<SaxResponse> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }           

    @Override
    public String getCacheKey() {
        // The address and the request XML, so requests with the same cmd but other fields do not
        // share an entry. The constructors without cmd send no XML and are keyed by the address.
        return super.getCacheKey() + (requestXml == null ? "" : requestXml);
    }

    /**
     * Sends a GET with no XML, so the body comes from the base class.
     */
    public SaxXmlRequest(String url, Listener<SaxResponse> listener, ErrorListener errorListener){
    	
    	this(Method.GET, url, listener, errorListener);
    	
    }

    /**
     * For example, cmd "login" with a map holding user=a yields a request element with
     * func="login" and the stored token, wrapping one tab-indented line user element with value a.
     */
    public SaxXmlRequest(String cmd, Map<String, Object> eleMap, Class c, Listener<SaxResponse> listener, ErrorListener errorListener) {
        this(Method.POST, RockApplication.getInstance().getAppDatas().getMobileUrl(), listener, errorListener);
        this.c = c;
        this.cmd = cmd;
        // Only this constructor sets requestXml, the body that getBody and getHeaders send.
        requestXml = creatRequestXml(cmd, eleMap);
        LogUtil.info("requestXml:" + requestXml);
    }

    /**
     * Logs the message and hands the error to the error listener through super before the toast
     * appears, using the application context rather than an activity.
     */
    @Override
    public void deliverError(VolleyError error) {
        LogUtil.info("error:"+error.getMessage());
        super.deliverError(error);
        Toast.makeText(RockApplication.getContext(), "获取数据失败，请确认网络是否连接！", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void deliverResponse(SaxResponse response) {
        mListener.onResponse(response);
    }

    /**
     * Returns success in every path; an empty body, or a SAX or IO failure while parsing, leaves
     * the SaxResponse with a null list, a null message and status 0.
     */
    @Override
    protected Response<SaxResponse> parseNetworkResponse(NetworkResponse response) {
        String responseXml = "";
        SaxResponse saxResponse = new SaxResponse();
        
        try {
        	// The charset is taken from the response headers; if its name is not supported, the
        	// bytes are decoded with the platform default instead.
        	responseXml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			responseXml = new String(response.data);
		}
        
        LogUtil.info("headers:"+response.headers.toString());
        LogUtil.info("responseXml:" + responseXml);
        
        if(!StringUtil.isEmpty(responseXml)) {
        	SAXParserFactory factory = SAXParserFactory.newInstance(); 
            SAXParser parser;
            try {
                parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader(); 

                // Do not resolve external entities from the server response; ignored if the parser lacks the feature
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    e.printStackTrace();
                }

                // Lazily creates the default handler when none was set.
                if(responseXmlHandler == null) {
                	responseXmlHandler = new ResponseXmlHandler();
                } 
                // Clearing is needed because the handler is reused; without it, items from an
                // earlier reply would stay in the list.
                responseXmlHandler.getDatas().clear();
                reader.setContentHandler(responseXmlHandler); 
                
                try {
                    // The handler fills its data list, message and status while the parser walks
                    // the document, and they are read only after parse returns.
                    reader.parse(new InputSource(new StringReader(responseXml)));
                    
                    List list = responseXmlHandler.getDatas();
                    saxResponse.setList(list);
                    saxResponse.setMessage(responseXmlHandler.getMessage());
                    saxResponse.setStatus(responseXmlHandler.getXmlRespStatus());
                    
                } catch (IOException e) {
                    e.printStackTrace();
                } 
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (ParserConfigurationException e2) {
                e2.printStackTrace();
            }
        }
        
        // Cache metadata comes from the response headers whether or not parsing succeeded.
        return Response.success(saxResponse, HttpHeaderParser.parseCacheHeaders(response));
    }
    
    /**
     * Must be called before the reply is parsed to take effect; the supplied handler's data list
     * is cleared before each parse.
     */
    public void setXmlHandler(ResponseXmlHandler xmlHandler){
    	this.responseXmlHandler = xmlHandler;
    }
    
    /**
     * Null for the URL-only constructors.
     */
    private String requestXml;
    @Override
    public byte[] getBody() throws AuthFailureError {
        return requestXml == null ? super.getBody() : requestXml.getBytes();
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A new map on each call, built without the base class headers.
        Map<String, String> map = new HashMap<String, String>();
        map.put("User-Agent","android");
        map.put("TOKEN", "1.0.0.0");
        // This uses the same getBytes() call as getBody, so the declared length matches the bytes
        // that are sent. A request without XML declares no length.
        if (requestXml != null) {
            map.put("Content-Length",Integer.toString(requestXml.getBytes().length));
        }

        return map;
    }

    @Override
    public String getBodyContentType() {
        return "text/xml";
    }

    /**
     * Each map entry becomes one tab-indented element in the map's iteration order; a null map
     * gives a request element with no children. The token is read from the app data when this
     * runs.
     */
    public String creatRequestXml(String cmd, Map<String, Object> eleMap) {
        StringBuilder eleBody = new StringBuilder();

        if(eleMap != null) {
            Set<Map.Entry<String, Object>> eleSet = eleMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = eleSet.iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                String eleName = entry.getKey().toString();
                String eleValue = entry.getValue().toString();
                eleBody.append("	<").append(eleName).append(">").append(eleValue).append("</").append(eleName).append(">\n");
            }
        }

        String xml = "<?xml version=\"1.0\" encoding=\"utf8\"?>\n" + "<request func=\"" + cmd + "\" timestamp=\"20100914120000\" token=\""+RockApplication.getInstance().getAppDatas().getToken()+"\">\n"
                + eleBody.toString() + "</request>";

        return xml;

    }    
    
    /**
     * A non-static inner class, so each instance belongs to a SaxXmlRequest; parseNetworkResponse
     * creates one per reply.
     */
    public class SaxResponse{
    	
		private List list;
		
		private String message;
		
		private int status;

		public List getList() {
			return list;
		}

		public void setList(List list) {
			this.list = list;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

    }    

}
