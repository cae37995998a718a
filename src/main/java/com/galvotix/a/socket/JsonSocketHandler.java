/*
 * Implements the handler's stream hooks with line-based text: each outgoing object is written as
 * one line, and each incoming line becomes one object. Plain strings travel unchanged, while other
 * objects are flexjson-serialized behind a "js" prefix. A String array is sent as one colon-joined
 * string, with any colon inside a part replaced by a placeholder token. On reading, that string is
 * split back into an array.
 */
package com.galvotix.a.socket;

import com.galvotix.core.util.ThreadHelper;
import com.galvotix.a.log.Logger;
import flexjson.JSONDeserializer;
import flexjson.JSONException;
import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class JsonSocketHandler extends SocketHandler {
	
	private BufferedReader lineReader;
	private PrintStream writer;
	private boolean writerClosed, readerClosed;
	
	private JSONSerializer serializer = new JSONSerializer();
	private JSONDeserializer deserializer = new JSONDeserializer();
	
	@Override
    protected void setupStreams(Socket socket) throws IOException{
		this.writer = new PrintStream(socket.getOutputStream());
		this.lineReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(socket.getInputStream(),8192)));
        // Sets the writable flag that the send thread polls before it starts writing.
        markWritable();
    }
	
	@Override
    protected void closeStreams(){
    	try{
    		// The closed flags make closeStreams safe to call twice; the second call does nothing.
    		if(lineReader!=null && !readerClosed){
    			readerClosed=true;
    			lineReader.close();
    		}
    	}
    	catch(IOException e){}
    	if(writer!=null && !writerClosed){
    		writerClosed=true;
    		writer.close();
    	}
	}
	
	@Override
    protected void writeObject(Object item) throws IOException{
		if(item instanceof String[]){
			// parts are joined with ':', so colons inside a part are escaped
			String line="";
			for(int c=0; c<((String[])item).length; c++){
				String part=((String[])item)[c].replace(":", "{56ZS2}");
				line+=(c>0?":":"")+part;
			}
			item=line;
		}
		writeLine(writer, serialize(serializer,item));
	}
	
	private void writeLine(PrintStream out, String line) throws IOException{
		if(line==null || out==null){
			Logger.logError("SocketHandlerJSON: "+"obj or out is null");
		}
		else{
			out.println(line);
			// PrintStream does not throw on write failures, so checkError is how one is seen; the
			// thrown IOException lets the send thread shut the handler down.
			if(out.checkError()){
				throw new IOException("SocketHandler: PrintStream in error state");
			}
			out.flush();
		}
	}
	
	@Override
    protected Object readObject() throws IOException, ClassNotFoundException{
		String msg = lineReader.readLine();
		if(msg!=null){
			Object item=deserialize(deserializer,msg);
			// Any decoded String is treated as a joined array: "a:b" becomes {"a","b"}, and a sent
			// "ping" comes back as {"ping"}.
			if(item instanceof String){
				String[] parts=((String)item).split(":");
				for(int c=0; c<parts.length; c++){
					parts[c]=parts[c].replace("{56ZS2}", ":");
				}
				item=parts;
			}
			return item;
		}
		else{
			// readLine returns null at end of stream, and the short sleep keeps the read loop from
			// spinning while it keeps returning null.
			ThreadHelper.sleep(15);
			return null;
		}
    }
	
	public static String encode(Object item){
		return serialize(new JSONSerializer(), item);
	}
	
	public static Object decode(String str) throws ClassNotFoundException{
		return deserialize(new JSONDeserializer(), str);
	}
	
	public static String serialize(JSONSerializer serializer, Object item){
		if(item instanceof String){
			return (String)item;
		}
		// Strings go out as they are; anything else gets the "js" prefix that deserialize checks
		// for.
		return "js"+serializer.serialize(item);
	}
	
	public static Object deserialize(JSONDeserializer deserializer, String str) throws ClassNotFoundException{
		if(str.startsWith("js")){
			try{
				// The string is known to start with "js", so replaceFirst removes just that
				// prefix.
				return deserializer.use(Object.class, new EncodableFactory()).deserialize(str.replaceFirst("js", ""));
			}
			catch(JSONException e){
				throw new ClassNotFoundException("ClassNotFound: "+e.getMessage());
			}
		}
		else{
			return str;
		}
	}
}
