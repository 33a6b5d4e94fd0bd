// Stand-in for the platform's DynamicObject: a map of properties of one entity type.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final DynamicObjectType type;
	private final Map<String, Object> values;

	public DynamicObject(String entityName) {
		this.type = new DynamicObjectType(entityName);
		this.values = new HashMap<>();
	}

	public DynamicObject(DynamicObject source) {
		this.type = source.type;
		this.values = new HashMap<>(source.values);
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return values.get(path);
		}
		DynamicObject ref = (DynamicObject) values.get(path.substring(0, dot));
		return ref == null ? null : ref.get(path.substring(dot + 1));
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public Object getPkValue() {
		return values.get("id");
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}
}
