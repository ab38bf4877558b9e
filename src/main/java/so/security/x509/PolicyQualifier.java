package so.security.x509;

/**
 * The qualifier half of a PolicyQualifierInfo, RFC 5280 4.2.1.4:
 * <pre>
 *    PolicyQualifierInfo ::= SEQUENCE {
 *         policyQualifierId  PolicyQualifierId,
 *         qualifier          ANY DEFINED BY policyQualifierId }
 *
 *    Qualifier ::= CHOICE {
 *         cPSuri           CPSuri,
 *         userNotice       UserNotice }
 * </pre>
 * Each typed qualifier tells which qualifier id it may be paired with.
 */
public interface PolicyQualifier {

    /**
     * @param policyQualifierId The id the qualifier is paired with.
     * @return true when this qualifier may appear under the given id.
     */
    boolean isCompatible(PolicyQualifierId policyQualifierId);
}
