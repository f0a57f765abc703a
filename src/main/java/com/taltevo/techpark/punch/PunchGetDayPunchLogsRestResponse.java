package com.taltevo.techpark.punch;

/**
 * The answer under the name its request uses; some screens read it as the com.taltevo.rest.techpark.punch one.
 */
public class PunchGetDayPunchLogsRestResponse extends com.taltevo.rest.techpark.punch.PunchGetDayPunchLogsRestResponse {
}
