/*
 * Models an attribute as an ASN.1 SEQUENCE of an OID and a SET OF arbitrary ASN.1 values. Callers
 * see the values as raw encoded byte arrays: getValues returns each stored object's raw bytes, and
 * the setValues overloads parse byte arrays into ASN1Object instances. MyType keeps the SET OF
 * component type so MyValue can wrap the stored objects for encoding, and decoding unwraps the set
 * back into an array. Encoding and decoding both reject an attribute with no values.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.SetOfType;
import so.util.collections.EmptyIterator;

public class Attribute extends AbstractSeqObject<Attribute> {
    
    private static final String T_NAME = "Attribute";
    
    public static final ASN1Type<Attribute> ATTRIBUTE_TYPE = new MyType();
    
    private OID oid;
    /**
     * Null means no values have been set. Code here replaces the array wholesale rather than
     * editing it in place.
     */
    private ASN1Object[] values;
    
    public Attribute() {
        super(ATTRIBUTE_TYPE);
    }
    
    /**
     * Keeps the caller's array as given; decodeValue uses this constructor for a fresh attribute.
     */
    Attribute(OID oid, ASN1Object[] value) {
        super(ATTRIBUTE_TYPE);
        this.oid=oid;
        this.values=value;
    }

    public Attribute(Input in) throws IOException {
    	super(ATTRIBUTE_TYPE, in);
    }
    
    public Attribute(ASN1EncodingRule encodingRule, Input in) throws IOException {
    	super(ATTRIBUTE_TYPE, encodingRule, in);
    }
    
    /**
     * Copies through the raw byte form: getValues yields each value's bytes and setValues
     * re-parses them. A null value array comes back as the empty iterator, so the copy holds a
     * zero-length array, which encoding rejects just as it rejects null.
     */
    @Override
    public Attribute copy() throws IOException {
    	Attribute rval = new Attribute();
    	rval.setOid(this.oid);
    	rval.setValues(getValues());
    	return rval;
    }
    
	@Override
	protected void visitInner(AObject.Visitor visitor) {
	    visitor.element("type", oid);
		visiting(visitor,true, (Object[])values);
	}
	
	public OID getOid() {
	    return oid;
	}
	
	public void setOid(OID oid) {
	    canModify();
	    this.oid=oid;
	}
    
    public Iterator<byte[]> getValues() {
        // Reads the field once, so an iterator keeps walking the array it started on even if
        // setValues later swaps in a new one.
        ASN1Object[] v = this.values;
        if (v==null) {
            return EmptyIterator.emptyIterator();
        }
        final Iterator<ASN1Object> it = Arrays.asList(v).iterator();
        return new Iterator<byte[]>() {
            @Override 
            public boolean hasNext() {
                return it.hasNext();
            }
            
            @Override 
            public byte[] next() {
                ASN1Object asno = it.next();
                return asno.getRaw();
            }
            
            // The byte view is read-only, so removal is refused.
            @Override 
            public void remove() {throw new UnsupportedOperationException();}
        };
    }
    
    /**
     * A null iterator clears the values, while an empty one leaves a zero-length array.
     */
    public void setValues(Iterator<byte[]> it) {
        canModify();
        if (it==null) {
            values=null;
            return;
        }
        List<ASN1Object> v = new ArrayList<ASN1Object>();
        while (it.hasNext()) {
            byte[] bs = it.next();
            v.add(ASN1ObjectType.getDerEncoded(bs));
        }
        values = v.toArray(new ASN1Object[v.size()]);
    }
    
    /**
     * Same conversion as the iterator overload, with the list size used to presize the buffer.
     */
    public void setValues(List<byte[]> values) {
        canModify();
        if (values==null) {
            this.values=null;
            return;
        }
        List<ASN1Object> v = new ArrayList<ASN1Object>(values.size());
        for (byte[] bs : values) {
            v.add(ASN1ObjectType.getDerEncoded(bs));
        }
        this.values=v.toArray(new ASN1Object[v.size()]);
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    /**
     * Without an OID, only the type name prints. Otherwise the OID is followed by each value,
     * formatted by OIDRegistry in its SHORT style for that OID.
     */
    @Override
    public String toString() {
        if (oid==null) {
            return T_NAME;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        if (values!=null) {
            OIDRegistry registry = OIDRegistry.getInstance();
            for (ASN1Object value : values) {
                sb.append(registry.print(oid, value, "SHORT"));
            }
        }
        return sb.toString();
    }
    
    private static class MyType extends AbstractSeqObject.AbstractMyType<Attribute> {
        
        private final SetOfType<ASN1Object> setOfType;
        
        MyType() { this(T_NAME); }
            
        @SuppressWarnings("unchecked")
        MyType(String name) {
            super(Attribute.class, name, 
                    AbstractComponentsASN1Type.comp("type", OIDType.OID_TYPE), 
                    AbstractComponentsASN1Type.comp("values",
                            new SetOfType<ASN1Object>("values", ASN1ObjectType.ASN1_OBJECT_TYPE)));
            // Keeps the SET OF type declared as component 1, so getValues can wrap stored objects
            // without looking the type up again.
            this.setOfType = get(SetOfType.class, 1);
            
        }
        
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<Attribute>,
        Attribute>> getASN1ValueClassImpl() 
        {
        	return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<Attribute>,
        Attribute> getASN1ValueImpl() 
        {
            return new MyValue(this);
        }
    }
    
    private static class MyValue extends AbstractMyValue<MyType, Attribute> {
        
        MyValue(MyType type) {
            super(type);
        }
        
        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, Attribute value) throws IOException {
            SetOfType<ASN1Object> setOfType = type.setOfType;
            OID oid = value.oid;
            ASN1Object[] v = value.values;
            // Null and zero-length arrays both fail with an IOException that names the OID.
            if (v==null || v.length==0) {
                throw new IOException("Missing values in "+oid);
            }
           // setOfType.set wraps each stored object as an ASN1Value, and the result pairs with the
           // OID in component order.
           ASN1Value<ASN1Object>[] values = setOfType.set(v);
           return new Object[] {oid, values};
        }
        
        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        protected Attribute decodeValue(ASN1EncodingRule encodingRule, Attribute value, SequenceType seqType,
                ListIterator<ASN1Value> it) throws IOException 
        {
            // Both components are required (false). The second comes back as an ASN1Value array,
            // which is unwrapped below with getValue, and an empty set is rejected.
            OID oid = seqType.get(OID.class, 0, false, it);
            ASN1Value<ASN1Object>[] asnvs = seqType.get(ASN1Value[].class, 1, false, it);
            if (asnvs.length==0) {
                throw new IOException("Missing values in "+oid);
            }
            ASN1Object[] values = new ASN1Object[asnvs.length];
            for (int i=0; i<asnvs.length; ++i) {
                ASN1Value<ASN1Object> asnv = asnvs[i];
                values[i] = asnv.getValue();
            }
            // values is assigned directly because setValues takes byte arrays; setOid still runs
            // canModify on an existing target.
            if (value!=null) {
                value.setOid(oid);
                value.values=values;
            } else {
                value = new Attribute(oid, values);
            }
            return value;    
        }

    }

}
