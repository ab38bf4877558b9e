/*
 * Defines the components of a constructed type whose value is an array of ASN1Value, and converts
 * between plain Java values and those arrays. Each component is required, OPTIONAL or DEFAULT, and
 * is held in a fixed, ordered ComponentTypeList. When building values, set turns a positional
 * argument list into ASN1Values and leaves out null optionals and values equal to their default.
 * When reading, present, get and getOptNoDef walk a ListIterator over decoded values and match
 * each one to a component position by type name. The static helpers comp, opt, def, tag and
 * tagImplicit build the definitions; Tagged and TagValue wrap a TaggedType so that a tagged
 * component still exposes the inner Java value type.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.value.AbstractNamedValue;

public abstract class AbstractComponentsASN1Type extends AbstractASN1Type<ASN1Value[]> {

	/**
	 * Describes one component slot: its named type, and whether it may be absent or carries a
	 * default; isDefault(Object) and isDefaultValue decide whether a given value counts as that
	 * default.
	 */
	public static interface ComponentType {
		NamedType getType();
		boolean isOptional();
		boolean isDefault();
		Object getDefaultValue();
		ASN1Value getDefaultASN1Value() throws IOException;
		boolean isDefaultValue(ASN1Value value);
		boolean isDefault(Object obj);
	}
	
	/**
	 * Required component: it is neither optional nor default, so asking for a default throws
	 * UnsupportedOperationException and both default tests answer false.
	 */
	public static class ComponentTypeImpl implements ComponentType {
		
		private final NamedType type;
		
		public ComponentTypeImpl(NamedType type) {
			this.type = type;
		}
		
		@Override
		public NamedType getType() {
			return type;
		}
		
		@Override
		public boolean isOptional() {
			return false;
		}

		@Override
		public boolean isDefault() {
			return false;
		}

		@Override
		public Object getDefaultValue() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ASN1Value getDefaultASN1Value() throws IOException {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean isDefaultValue(ASN1Value value) {
			return false;
		}

		@Override
		public boolean isDefault(Object obj) {
			return false;
		}

		@Override
		public String toString() {
			return type.toString();
		}
		
		
	}
	
	public static class OptionalComponentType extends ComponentTypeImpl {

		public OptionalComponentType(NamedType type) {
			super(type);
		}
		
		@Override
		public boolean isOptional() {
			return true;
		}
		
		@Override
		public String toString() {
			return super.toString() + " OPTIONAL";
		}
		
	}
	
	public static class DefaultComponentType extends ComponentTypeImpl {
		
		private final Object defValue;
		
		/**
		 * A non-null default must be an instance of the component's value class or an
		 * IllegalArgumentException is thrown; a null default is accepted.
		 */
		public DefaultComponentType(NamedType type, Object value) {
			super(type);
			
			if (value != null && !type.getValueClass().isInstance(value)) {
				throw new IllegalArgumentException("Default value is not instance of " + type.getValueClass());
			}
			
			defValue = value;
		}
		
		@Override
		public boolean isDefault() {
			return true;
		}
		
		@Override
		public Object getDefaultValue() {
			return defValue;
		}
		
		/**
		 * Builds a new ASN1Value from the stored default through the named type on each call.
		 */
		@Override
		public ASN1Value getDefaultASN1Value() throws IOException {
			NamedType type = getType();
			return type.getValue(defValue);
		}
		
		@Override
		public boolean isDefaultValue(ASN1Value value) {
			return isDefault(value.getValue());
		}
		
		/**
		 * Compares by reference, not with equals, so only the stored default instance (or null
		 * when the default is null) matches; set(int, Object) compares with equals instead.
		 */
		@Override
		public boolean isDefault(Object obj) {
			return obj == defValue ? true : false;
		}
		
		@Override
		public String toString() {
			return super.toString() + " DEFAULT " + defValue;
		}
		
	}
	
	/**
	 * Holds at least one component, otherwise an IllegalArgumentException is thrown; the
	 * unmodifiable view keeps the order the components were passed in, and that order defines the
	 * positions used everywhere else.
	 */
	public static class ComponentTypeList implements Iterable<ComponentType> {
		
		private final List<ComponentType> components;
		
		public ComponentTypeList(ComponentType ... components) {
			if (components == null || components.length == 0) throw new IllegalArgumentException("ComponentTypeList cannot be empty");
			
			this.components = Collections.unmodifiableList(Arrays.asList(components));
		}
		
		@Override
		public Iterator<ComponentType> iterator() {
			return components.iterator();
		}
		
		public int size() {
			return components.size();
		}

		public ComponentType get(int index) {
			return components.get(index);
		}
		
		@Override
		public String toString() {
			return components.toString();
		}
		
	}
	
	/**
	 * Component definitions in declaration order; pos arguments of present, get and set index into
	 * it.
	 */
	private final ComponentTypeList list;
	
	protected AbstractComponentsASN1Type(ASN1Type.Type type, ComponentType ... components) {
		this(null, type, components);
	}
	
	/**
	 * An empty or null component array makes ComponentTypeList throw IllegalArgumentException, so
	 * every instance has at least one component.
	 */
	protected AbstractComponentsASN1Type(String name, ASN1Type.Type type, ComponentType ... components) {
		super(ASN1Value[].class, name, type);
		
		this.list = new ComponentTypeList(components);
	}
	
	public boolean isEmpty() {
		return list == null ? true : false;
	}
	
	public ComponentTypeList getComponents() {
		return list;
	}
	
	/**
	 * Accepts every component here, whatever values are already collected.
	 */
	public boolean canHave(ComponentType compType, List<ASN1Value> comps) {
		return true;
	}
	
	/**
	 * Peeks at the next decoded value without consuming it and tells whether its type name equals
	 * the name of component pos; it returns false when the iterator is exhausted and throws
	 * IOException when pos is past the last component.
	 */
	public boolean present(int pos, ListIterator<ASN1Value> it) throws IOException {
		if (!it.hasNext()) return false;
		
		ASN1Value asnValue = it.next();
		
		// Stepping back leaves the iterator where it was, so a following get reads the same
		// element.
		if (it.hasPrevious()) {
			it.previous();
		}
		
		if (list.size() <= pos) {
			throw new IOException("No such components index=" + pos + " size=" + list.size());
		}
		
		ComponentType ctype = list.get(pos);
		
		return ctype.getType().getName().equals(asnValue.getType().getName()) ? true : false;
	}
	
	/**
	 * Same as an optional get, but it also returns null when the decoded value is the component's
	 * default instance.
	 */
	public <V> V getOptNoDef(Class<V> clazz, int pos, ListIterator<ASN1Value> it) throws IOException {
		return getImpl(clazz, pos, true, true, it);
	}
	
	public <V> V get(Class<V> clazz, int pos, boolean optional, ListIterator<ASN1Value> it) throws IOException {
		return getImpl(clazz, pos, optional, false, it);
	}
	
	/**
	 * Reads the next value for component pos and matches it by type name; it returns null for an
	 * absent optional component and throws IOException for an absent required one.
	 */
	private <V> V getImpl(Class<V> clazz, int pos, boolean optional, boolean noDef, ListIterator<ASN1Value> it) throws IOException {
		if (list.size() <= pos) {
			throw new IOException("No such components index=" + pos + " size=" + list.size());
		}
		
		ComponentType ctype = list.get(pos);
		
		if (!it.hasNext()) {
			if (optional) {
				return null;
			}
			
			throw new IOException("Missing " + ctype);
		}
		
		ASN1Value asnv = it.next();
		
		// For example, with components a, b OPTIONAL and c, and decoded values a then c: the
		// lookup for pos 1 reads c, finds the name differs, steps back and returns null, so the
		// lookup for pos 2 reads c again.
		if (!ctype.getType().getName().equals(asnv.getType().getName())) {
			if (optional) {
				if (it.hasPrevious()) {
					it.previous();
				}
				return null;
			}
			
			throw new IOException("Wrong type " + ctype.getType() + " but current is " + asnv.getType());
		}
		
		ASN1Type type = asnv.getType();
		
		// Checks that clazz is the decoded type's value class or a subtype of it before the cast.
		if (!type.getValueClass().isAssignableFrom(clazz)) {
			throw new IOException("Cannot cast " + type.getValueClass() + " to " + clazz);
		}
		
		V rval = clazz.cast(asnv.getValue());
		
		// Only getOptNoDef reaches this, so a value equal by reference to the default reads as
		// absent.
		if (optional && noDef && ctype.isDefault(rval)) {
			return null;
		}
		
		return rval;
	}
	
	@SuppressWarnings("unchecked")
	public <V> ASN1Value<V> set(int pos, V value) throws IOException {
		if (list.size() <= pos) {
			throw new IOException("No such components index=" + pos + " size=" + list.size());
		}
		
		ComponentType ctype = list.get(pos);
		NamedType type = ctype.getType();
		
		// The value's class must be the component's value class or a subtype of it.
		if (!type.getValueClass().isAssignableFrom(value.getClass())) {
			throw new IOException("");
		}
		
		if (ctype.isDefault()) {
			Object defaultValue = ctype.getDefaultValue();
			
			// A DEFAULT component declared with a null default never matches a non-null value.
			if (defaultValue != null && defaultValue.equals(value)) {
				return null;
			}
		}
		
		return type.getValue(value);
	}
	
	/**
	 * Maps values to components by position; for components a, b OPTIONAL and c DEFAULT 5, the
	 * call set(x, null, 5) yields only a's value, because the null for b is allowed and the 5
	 * equals c's default.
	 */
	public ASN1Value[] set(Object ... values) throws IOException {
		List<ASN1Value> v = new ArrayList<ASN1Value>();
		
		// More values than components is an error; only the first values.length components are
		// visited.
		if (list.size() < values.length) {
			throw new IOException("No such components index=" + values.length + " size=" + list.size());
		}
		
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			
			if (value == null) {
				ComponentType ctype = list.get(i);
				if (!ctype.isOptional()) {
					throw new IOException("Missing " + ctype);
				}
			}
			else {
				ASN1Value<Object> asnv = set(i, value);
				if (asnv != null) { // null when the value equals the component's default
					v.add(asnv);
				}
			}
		}
		
		return v.toArray(new ASN1Value[v.size()]);
	}
	
	/**
	 * Wraps the converted component array in a value of this type itself.
	 */
	public ASN1Value<ASN1Value[]> setValues(Object ... values) throws IOException {
		ASN1Value[] asn1Values = this.set(values);
		
		return getValue(asn1Values);
	}
	
	/**
	 * Converts with set and then encodes the resulting array with this type.
	 */
	public void encodeValues(ASN1EncodingRule encodingRule, Output out, Object ... values) throws IOException {
		ASN1Value[] asn1Values = this.set(values);
		
		this.encode(encodingRule, out, asn1Values);
	}
	
	/**
	 * Decodes one value of this type and returns its component array as a fixed-size list view.
	 */
	public List<ASN1Value> values(ASN1EncodingRule encodingRule, Input in) throws IOException {
		return Arrays.asList(getValue(encodingRule, in).getValue());
	}
	
	/**
	 * The comp, opt and def helpers wrap name and type in a NamedType and differ only in the
	 * component kind they create.
	 */
	public static <V> ComponentType comp(String name, ASN1Type<V> type) {
		return new ComponentTypeImpl(new NamedType<V>(name, type));
	}
	
	public static <V> ComponentType opt(String name, ASN1Type<V> type) {
		return new OptionalComponentType(new NamedType<V>(name, type));
	}
	
	public static <V> ComponentType def(String name, ASN1Type<V> type, V value) {
		return new DefaultComponentType(new NamedType<V>(name, type), value);
	}
	
	/**
	 * Defaults to a context-specific EXPLICIT tag; tagImplicit below builds IMPLICIT tags the same
	 * way.
	 */
	public static <V> ASN1Type<V> tag(ASN1Type<V> type, int tag) {
		return tag(type, CLASS.CONTEXT, tag);
	}
	
	public static <V> ASN1Type<V> tag(ASN1Type<V> type, CLASS asn1Clazz, int tag) {
		return new Tagged<V>(type, TaggedType.TagType.EXPLICIT, asn1Clazz, tag);
	}
	
	public static <V> ASN1Type<V> tagImplicit(ASN1Type<V> type, int tag) {
		return tagImplicit(type, CLASS.CONTEXT, tag);
	}
	
	public static <V> ASN1Type<V> tagImplicit(ASN1Type<V> type, CLASS asn1Clazz, int tag) {
		return new Tagged<V>(type, TaggedType.TagType.IMPLICIT, asn1Clazz, tag);
	}
	
	/**
	 * Adapts a TaggedType to ASN1Type<V>: name, kind, class and constructed flag come from the
	 * TaggedType, while every value is wrapped in a TagValue so callers see V rather than a nested
	 * ASN1Value.
	 */
	public static class Tagged<V> implements ASN1Type<V> {
		
		private final TaggedType<V> taggedType;
		
		public Tagged(ASN1Type<V> type, TaggedType.TagType tagType, CLASS asn1Clazz, int tag) {
			this.taggedType = new TaggedType<V>(type, tagType, asn1Clazz, tag);
		}
		
		@Override
		public String toString() {
			return this.taggedType.toString();
		}
		
		@Override
		public String getName() {
			return taggedType.getName();
		}

		@Override
		public Type getType() {
			return taggedType.getType();
		}

		@Override
		public CLASS getAsn1Class() {
			return taggedType.getAsn1Class();
		}

		@Override
		public boolean isConstructed() {
			return taggedType.isConstructed();
		}

		@Override
		public Class<V> getValueClass() {
			// Takes the value class from the wrapped inner type, so a tagged component accepts the
			// same Java values as the type it tags.
			return (Class<V>) taggedType.getTaggedType().getValueClass();
		}

		@Override
		public Class<? extends ASN1Value<V>> getASN1ValueClass() {
			return (Class) TagValue.class;
		}

		@Override
		public ASN1Value<V> getASN1Value() {
			ASN1Value<ASN1Value<V>> value = taggedType.getASN1Value();
			return new TagValue<V>(this, value);
		}

		@Override
		public ASN1Value<V> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException {
			ASN1Value<ASN1Value<V>> value = taggedType.getValue(encodingRule, in);
			return new TagValue<V>(this, value);
		}

		@Override
		public ASN1Value<V> getValue(V value) throws IOException {
			ASN1Value<ASN1Value<V>> v = taggedType.value(value);
			return new TagValue<V>(this, v);
		}

		/**
		 * Both encode and decode first build a TagValue from value and then delegate to it.
		 */
		@Override
		public void encode(ASN1EncodingRule encodingRule, Output out, V value) throws IOException {
			getValue(value).encode(encodingRule, out);
		}

		@Override
		public void decode(ASN1EncodingRule encodingRule, Input in, V value) throws IOException {
			getValue(value).decode(encodingRule, in);
		}
		
	}
	
	/**
	 * Holds the TaggedType's value, which itself wraps an ASN1Value<V>; the accessors below unwrap
	 * both levels.
	 */
	public static class TagValue<V> extends AbstractNamedValue<Tagged<V>, V> {
		
		private ASN1Value<ASN1Value<V>> value;

		public TagValue(Tagged<V> tagged, ASN1Value<ASN1Value<V>> value) {
			super(tagged);
			this.value = value;
		}

		@Override
		public V getValue() {
			// Two levels of unwrapping; a missing wrapped value gives null.
			return value != null ? value.getValue().getValue() : null;
		}
		
		@Override
		public void setValue(V value) throws IOException {
			// Refuses changes when canModify is false; otherwise the wrapped value is rebuilt
			// through the TaggedType.
			if (!canModify()) {
				throw new IOException("The value is read only and cannot be modified");
			}
			
			this.value = type.taggedType.value(value);
		}

		@Override
		public void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
			value.encode(encodingRule, out);
		}
		
		@Override
		public V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
			return value.decode(encodingRule, in).getValue();
		}
		
	}
	
}
