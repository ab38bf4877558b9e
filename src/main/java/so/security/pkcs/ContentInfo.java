/*
 * Models a ContentInfo SEQUENCE made of a content type OID and a raw content field under context
 * tag [0], and converts it to and from ASN.1 values through the nested MyType and MyValue pair. A
 * value holds its content as a parsed AObject, as raw encoded bytes, or, after decoding, as both.
 * Encoding through MyValue.getValues takes the raw bytes when they are present and otherwise
 * encodes the AObject with the requested rule. Decoding reads the two components and keeps the
 * bytes, then asks the OID registry for a transformer that can turn those bytes into an AObject
 * for the content type.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.RawType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

@SuppressWarnings({"PMD.LawOfDemeter","PMD.UseProperClassLoader"})
public class ContentInfo extends AbstractSeqObject<ContentInfo>
{

private static final String T_NAME = "ContentInfo";
public static final ASN1Type<ContentInfo> CONTENT_INFO_TYPE = new MyType();

static ASN1Type<ContentInfo> getType()
{
    return CONTENT_INFO_TYPE;
}

// Supplied or decoded OID wrapper; it may be null, and getOID then reports a null OID.
private ContentType contentType;
// Parsed content, set by the AObject constructors or by decodeValue when a registered transformer
// yields an AObject.
private AObject content;
// Encoded content bytes, held as a private clone made by the byte[] constructor or filled by
// decodeValue.
private byte[] rawData;

// Wraps the OID in a new ContentType and delegates to the ContentType constructor, so rawData
// stays null.
public ContentInfo(OID oid,AObject content)
{
    this(new ContentType(oid),content);
    this.content = content;
}

public ContentInfo(ContentType contentType,AObject content)
{
    super(CONTENT_INFO_TYPE);
    this.contentType = contentType;
    this.content = content;
}

// The array is cloned, so later writes to the caller's array do not reach this value; a null array
// stays null.
public ContentInfo(ContentType contentType,byte[] rawData)
{
    super(CONTENT_INFO_TYPE);
    this.contentType = contentType;
    this.rawData = rawData != null ? rawData.clone() : null;
}

@Override
public ContentInfo copy() throws IOException
{
    // Only the content type and raw bytes are carried over; for a value built from an AObject
    // the raw bytes are taken from the DER encoding of that content.
    // The constructor clones the array, so no copy is taken here.
    return new ContentInfo(contentType,rawData != null ? rawData : content != null ? content.derEncode() : null);
}

@Override
protected void visitInner(Visitor visitor)
{
    // Only rawData and the type are visited, so a value built from an AObject passes a null
    // rawData here.
    visitor.element("raw", copy(rawData));
    visitor.element("contentType",contentType);
}

public OID getOID()
{
    return contentType != null ? contentType.getOID() : null;
}

public ContentType getContentType()
{
    return contentType;
}

// Returns the DER encoding of content when one is set and otherwise the stored raw bytes, which is
// the reverse of the priority in getValues. If DER encoding throws, the error is logged and the
// method falls through to rawData, which may be null.
protected byte[] encodeRaw()
{
    if (content != null)
    {
        try
        {
            return content.derEncode();
        } catch (IOException ex)
        {
            Logger.getLogger(ContentInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    return rawData;
}

private byte[] getRawData()
{
    return rawData;
}

public AObject getContent()
{
    return content;
}

@Override
protected String getTName()
{
    return T_NAME;
}

@Override
public String toString()
{
    StringBuilder sb = new StringBuilder();
    // The parsed content is printed in preference to the raw bytes, and the bytes appear as
    // tab-indented hex only when no content object exists.
    sb.append("ContentInfo: \n   ").append(contentType);
    if (content != null)
    {
        sb.append("\nContent: \n").append(content);
    } else if (rawData != null)
    {
        final String s = WellFormater.printHex("\t",false,0,rawData,0,rawData.length);
        sb.append("\n   ").append(s);
    }
    return sb.toString();
}

private static class MyType extends AbstractMyType<ContentInfo>
{

    MyType()
    {
        this(T_NAME);
    }

    MyType(String name)
    {
        // Declares the SEQUENCE layout: component 0 is the content type OID and component 1 is raw
        // content under context tag [0]. Both are declared with comp, so neither is optional.
        super(ContentInfo.class,
            name,
            AbstractComponentsASN1Type.comp("contentType",ContentType.CONTENT_TYPE_TYPE),
            AbstractComponentsASN1Type.comp("content",AbstractComponentsASN1Type.tag(RawType.RAW_TYPE,0)));
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<ContentInfo>,ContentInfo>> getASN1ValueClassImpl()
    {
        return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<ContentInfo>,ContentInfo> getASN1ValueImpl()
    {
        return new MyValue(this);
    }

}

private static class MyValue extends AbstractMyValue<MyType,ContentInfo>
{

    MyValue(MyType type)
    {
        super(type);
    }

    /**
     * Component values in declaration order. Stored raw bytes win, so a decoded value re-encodes
     * its original bytes unchanged; otherwise content is encoded with the same rule as the outer
     * structure, and with neither present encoding fails with an IOException.
     */
    @Override
    protected Object[] getValues(final ASN1EncodingRule encodingRule,
                                 final ContentInfo value)
        throws IOException
    {
        final ContentType contentType = value.contentType;
        byte[] rawData = value.getRawData();
        if (rawData == null)
        {
            if (value.content != null)
            {
                rawData = value.content.encode(encodingRule);
            } else
            {
                throw new IOException("Missing content");
            }
        }
        return new Object[]
        {
            contentType,
            rawData
        };
    }

    @Override
    protected ContentInfo decodeValue(final ASN1EncodingRule encodingRule,
                                      final ContentInfo v,
                                      final SequenceType seqType,
                                      final ListIterator<ASN1Value> it)
        throws IOException
    {
        // Decoding into an existing value is refused, so only a fresh ContentInfo is built.
        if (v != null)
        {
            throw new IOException("Cannot decode extension");
        }
        final ContentType contentType = seqType.get(ContentType.class,0,false,it);
        // The false flag matches both components being declared with comp.
        final byte[] raw = seqType.get(byte[].class,1,false,it);

        // The constructor clones raw, so the returned value keeps its own copy.
        ContentInfo rval = new ContentInfo(contentType,raw);
        // Example: when the registry has an entry for this OID whose transformer's class type is
        // an AObject subtype, the raw bytes are parsed into content. An unknown OID, an entry
        // without a transformer, or a non-AObject class type leaves content null and keeps only
        // the raw bytes.
        OIDInfo oidInfo = OIDRegistry.getInstance().getOIDInfo(contentType.getOID());
        if (oidInfo != null)
        {
            final OIDTransformer transformer = oidInfo.getTransformer();
            if (transformer != null)
            {
                if (AObject.class.isAssignableFrom(transformer.getClassType()))
                {
                    rval.content = (AObject)transformer.read(encodingRule,new ByteBufferInput(raw));
                }
            }
        }
        return rval;
    }
}

}
