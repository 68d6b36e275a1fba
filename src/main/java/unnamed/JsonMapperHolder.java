/*
 * One shared Jackson ObjectMapper, used to deserialize model responses.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperHolder {

    public static ObjectMapper mapper = new ObjectMapper();
}
