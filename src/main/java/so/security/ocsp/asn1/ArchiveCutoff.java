/*
 * Wraps a single java.util.Date as an ASN.1 GeneralizedTime value; AbstractProxyObject holds the
 * Date in its proxy field and does the encoding. MyType builds its GeneralizedTimeType under the
 * same type name. MyValue turns a decoded Date back into an ArchiveCutoff through build, just as
 * copyImpl does for copies.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.GeneralizedTimeType;

public class ArchiveCutoff extends AbstractProxyObject<ArchiveCutoff, Date> {

    private static final String T_NAME = "ArchiveCutoff";

    public static final ASN1Type<ArchiveCutoff> ARCHIVE_CUTOFF_TYPE = new MyType();

    /**
     * Passes no date to the base class; setDate can supply one later.
     */
    public ArchiveCutoff() {
        super(ARCHIVE_CUTOFF_TYPE);
    }

    public ArchiveCutoff(Date date) {
        super(ARCHIVE_CUTOFF_TYPE, date);
    }

    public ArchiveCutoff(Input input) throws IOException {
        super(ARCHIVE_CUTOFF_TYPE, input);
    }

    public ArchiveCutoff(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(ARCHIVE_CUTOFF_TYPE, encodingRule, input);
    }

    @Override
    protected ArchiveCutoff copyImpl(Date proxy) {
        return new ArchiveCutoff(proxy);
    }

    /**
     * Returns the stored Date reference itself, not a copy.
     */
    public Date getDate() {
        return this.proxy;
    }

    /**
     * canModify runs before the assignment, so the base class's modification check applies to each
     * date change made here.
     */
    public void setDate(Date date) {
        canModify();
        proxy = date;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<ArchiveCutoff, Date> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The GeneralizedTimeType carries the type name, so the proxied Date is encoded as
            // that time type.
            super(ArchiveCutoff.class, new GeneralizedTimeType(name));
        }

        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<ArchiveCutoff, Date>, ArchiveCutoff, Date>> getASN1ValueClassImpl() {
            return ArchiveCutoff.MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<ArchiveCutoff, Date>, ArchiveCutoff, Date> getASN1ValueImpl() {
            return new ArchiveCutoff.MyValue(this);
        }
    }

    private static class MyValue extends AbstractProxyObject.AbstractMyValue<ArchiveCutoff.MyType, ArchiveCutoff, Date> {

        MyValue(ArchiveCutoff.MyType type) {
            super(type);
        }

        @Override
        protected ArchiveCutoff build(Date proxy) {
            return new ArchiveCutoff(proxy);
        }
    }
}
