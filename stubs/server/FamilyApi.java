package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /family: the families a user owns. Each user's list starts empty;
 * the family jobs' own calls add to it.
 */
class FamilyApi {

    /** Each user's families, with the fields of the app's FamilyDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    FamilyApi(StandInServer server) {
        server.on("/family/getUserOwningFamilies", call -> Store.of(byUser, call.user()));
    }
}
