package so.security.x509;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import so.security.asn1.ASN1Type;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * RFC 5280
 * <pre>
 *    Extensions  ::=  SEQUENCE SIZE (1..MAX) OF Extension
 *</pre>
 *
 * Untagged; the containers add their own tags. An empty Extensions fails the size check on
 * encoding, so containers leave the field out when it is empty.
 */
public class Extensions extends AbstractSeqOfObject<Extensions, Extension> {

	/**
	 * Also used as the type name in MyType, and in messages through getTName.
	 */
	private static final String T_NAME = "Extensions";

	public static final ASN1Type<Extensions> EXTENSIONS_TYPE = new MyType();

	/**
	 * An empty, modifiable holder to be filled through addExtension.
	 */
	public Extensions() {
		super(EXTENSIONS_TYPE);
	}

	private Extensions(Extension[] extensions) {
		super(EXTENSIONS_TYPE, extensions);
	}

	@Override
	protected Extensions copyImpl(Extension[] elements) {
		return new Extensions(elements);
	}

	/**
	 * Appends the extension without looking for one with the same OID, so adding twice keeps both.
	 */
	public boolean addExtension(Extension extension) {
		// The check runs before elements is replaced, so a refusal leaves the held array as it
		// was.
		canModify();
		Extension[] current = elements;
		if (current == null) {
			elements = new Extension[] { extension };
		} else {
			// Each call copies the whole array. With 2 held extensions, grown has length 3 and the
			// new one goes at index 2. Adding n extensions one by one copies 0 + 1 + ... + (n - 1)
			// references in total.
			Extension[] grown = Arrays.copyOf(current, current.length + 1);
			grown[current.length] = extension;
			elements = grown;
		}
		return true;
	}

	/**
	 * The extnIDs in element order, each OID once.
	 */
	public Iterator<OID> getOIDs() {
		// LinkedHashSet keeps first-seen order and drops repeats, which addExtension allows. For
		// extnIDs A, B, A the iterator yields A, B.
		Set<OID> oids = new LinkedHashSet<OID>();
		Extension[] current = elements;
		if (current != null) {
			for (Extension extension : current) {
				oids.add(extension.getExtnID());
			}
		}
		// The iterator runs over a private set. Later changes to this Extensions are not seen, and
		// remove on it changes only the set.
		return oids.iterator();
	}

	/**
	 * Returns the first extension with the given OID, or null when there is none.
	 */
	public Extension getExtension(OID oid) {
		Extension[] current = elements;
		if (current != null) {
			for (Extension extension : current) {
				// The call is made on the argument, so a null oid throws NullPointerException once
				// there is at least one element.
				if (oid.equals(extension.getExtnID())) {
					return extension;
				}
			}
		}
		return null;
	}

	/**
	 * Removes every extension with the given OID; returns true when at least one was removed.
	 */
	public boolean removeExtention(OID oid) {
		canModify();
		Extension[] current = elements;
		if (current == null) {
			return false;
		}
		// The capacity is the most that can be kept.
		List<Extension> kept = new ArrayList<Extension>(current.length);
		for (Extension extension : current) {
			if (!oid.equals(extension.getExtnID())) {
				kept.add(extension);
			}
		}
		// Nothing matched, so the same array stays in place.
		if (kept.size() == current.length) {
			return false;
		}
		// When every element matched, elements becomes a zero-length array, not null. nullIfEmpty
		// treats both the same.
		elements = kept.toArray(new Extension[kept.size()]);
		return true;
	}

	/**
	 * The extensions, or null when there are none: an empty Extensions would fail its SIZE (1..MAX)
	 * check, so the containers leave it out.
	 */
	static Extensions nullIfEmpty(Extensions extensions) {
		// This covers three empty forms: no holder, a null array, and the zero-length array left
		// by removeExtention.
		return extensions == null || extensions.elements == null || extensions.elements.length == 0 ? null : extensions;
	}

	/**
	 * The held extensions, for TBSCertificate's critical-extension check; a cloned array or null.
	 */
	Extension[] getExtensionArray() {
		// Writing to the returned array does not reach the held elements.
		return getClonedElements();
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends AbstractSeqOfObject.AbstractMyType<Extensions, Extension> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(Extensions.class, name, Extension.EXTENSION_TYPE);
		}

		@Override
		protected Class<? extends AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<Extensions, Extension>, Extensions, Extension>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<Extensions, Extension>, Extensions, Extension> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqOfObject.AbstractMyValue<MyType, Extensions, Extension> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected boolean checkRange(int size) {
			// SIZE (1..MAX): an empty list is rejected.
			return size >= 1;
		}

		@Override
		protected Extensions build(Extension[] elements) throws IOException {
			return new Extensions(elements);
		}
	}
}
