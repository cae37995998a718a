package com.galvotix.a.socket;

// interface for objects that can be consdered as 'json' payloads
// are serialized and deserialized using flexjson
public interface Encodable {
	
}
