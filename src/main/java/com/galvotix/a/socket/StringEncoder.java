/*
 * Converts messages to and from one line of text whose prefix names the format: "js_" for
 * flexjson-encoded Encodable objects and "st_" for String arrays. In an "st_" message, each part's
 * UTF-8 bytes are encoded with ByteEncoder and the parts are joined with ':'. Plain strings are
 * encoded unchanged and decode to a one-element array.
 */
package com.galvotix.a.socket;

import com.galvotix.core.codec.ByteEncoder;
import com.galvotix.a.log.Logger;
import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class StringEncoder{
	
	public static final char SEPARATOR=':';
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	private static final JSONSerializer jsonEncoder = new JSONSerializer();
	private static final JSONDeserializer jsonDecoder = new JSONDeserializer().use(Object.class, new EncodableFactory());
	
	public static Object decode(String msg){
		if(msg.startsWith("js_")){
			return jsonDecoder.deserialize(msg.replaceFirst("js_", ""));
		}
		else if(msg.startsWith("st_")){
			return decodeArray(msg.replaceFirst("st_",""));
		}
		// plain strings are wrapped in a one-element array
		return new String[]{msg};
	}
	
	public static String encode(Object msg){
		String encoded;
		if(msg instanceof String[]){
			encoded=encodeArray((String[])msg);
		}
		else if(msg instanceof String){
			encoded=(String)msg;
		}
		else if(msg instanceof Encodable){
			encoded="js_"+jsonEncoder.serialize(msg);
		}
		else{
			// Types other than String, String[] and Encodable cannot be encoded and raise an
			// unchecked exception.
			throw new RuntimeException("StringEncoder: trying to encode unssuported object type, "+msg);
		}
		return encoded;
	}
	
	private static String encodeArray(String[] parts){
		try{
			// Parts are encoded one by one and joined with ':', so {"a","b"} gives "st_", the
			// encoded "a", a colon, then the encoded "b"; null parts after the first become empty
			// strings.
			String str=encodeSegment(parts[0]);
			for(int i=1; i<parts.length; i++){
				if(parts[i]==null) parts[i]="";
				str+=":"+encodeSegment(parts[i]);
			}
			return "st_"+str;
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
			throw new RuntimeException();
		}
	}
	
	private static String[] decodeArray(String msg){
		
		// The part count is one more than the number of separators, so "x:y:z" gives three parts
		// and an empty string gives one.
		int count=1;
		for(int i=0; i<msg.length(); i++){
			if(msg.charAt(i)==SEPARATOR){
				count++;
			}
		}
		
		String[] parts=new String[count];
		int start=0;
		
		for(int i=0; i<count-1; i++){
			int next=msg.indexOf(":", start);
			if(next==-1){
				break; // no new parts
			}
			parts[i]=decodeSegment(msg.substring(start, next));
			start=next+1;
		}
		
		// The last part runs from the position after the final separator to the end of the
		// message.
		parts[count-1]=decodeSegment(msg.substring(start, msg.length()));
		
		return parts;
	}
	
	public static String encodeSegment(String msg) throws UnsupportedEncodingException{
		return ByteEncoder.encode(msg.getBytes("UTF-8"));
	}
	
	public static String decodeSegment(String msg){
		try{
			return new String(ByteEncoder.decode(msg), "UTF-8");
		}
		catch (UnsupportedEncodingException e){
			Logger.logError("StringEncoder: error toString(): \""+msg+"\"");
		}
		catch(IOException e){
			Logger.logError("StringEncoder: error toString(): \""+msg+"\" ");
		}
		// A segment that fails to decode is logged and returned as an empty string.
		return "";
	}
	
	public static String stripNewlines(String value){
		return value.replace("\n", "").replace("\r", "").replace("\r\n","");
	}

}
