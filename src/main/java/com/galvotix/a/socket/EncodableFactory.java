package com.galvotix.a.socket;

import flexjson.JSONException;
import flexjson.ObjectBinder;
import flexjson.factories.BeanObjectFactory;

import java.lang.reflect.Type;

// builds the objects of a 'json' payload: only Encodable classes are instantiated, whatever class
// the payload names
public class EncodableFactory extends BeanObjectFactory {
	
	@Override
	public Object instantiate(ObjectBinder context, Object value, Type targetType, Class targetClass) {
		if(!Encodable.class.isAssignableFrom(targetClass)){
			throw new JSONException(context.getCurrentPath()+": "+targetClass.getName()+" is not Encodable");
		}
		return super.instantiate(context, value, targetType, targetClass);
	}
}
