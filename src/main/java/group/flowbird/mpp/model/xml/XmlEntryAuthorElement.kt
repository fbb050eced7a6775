package group.flowbird.mpp.model.xml

import java.util.ArrayList

/**
 * update description author
 * default author name is an empty string
 *
 * Format:
 * <?xml version="1.0" encoding="utf-8"?>
 * <feed xmlns="http://www.w3.org/2005/Atom">
 *     <entry xmlns="http://api.janrain.com/2017-01-25">
 *          <author>
 *              <name></name>
 *          </author>
 *          <apid_hash>...</apid_hash>
 *     </entry>
 * </feed>
 * */
class XmlEntryAuthorElement(
    val name: String? = ""
): XmlBodyElement(
    type        = XmlElementType.AUTHOR,
    content     = object : ArrayList<XmlBodyElement>() {
        /**
         * The author always holds exactly one name child, built from the constructor's name, which
         * defaults to an empty string.
         */
        init {
            add(
                XmlBodyElement(
                    type        = XmlElementType.NAME,
                    content     = name
                )
            )
        }
    }
)
