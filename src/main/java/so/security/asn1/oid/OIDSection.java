/*
 * Supplies a list of OIDInfo entries that OIDRegistry discovers through ServiceLoader and
 * registers.
 */
package so.security.asn1.oid;

import java.util.List;

public interface OIDSection
{

  List<OIDInfo> getInfos();
}
