/*
 * Part of the content-server stand-in (see CmsServer): TV and radio. The channels and each
 * channel's daily programme schedule lie in data/radio.json. The channel list names the programme
 * on air now; a channel's programmes are given for the days between starttime and endtime, those
 * already over with their recording; the control state says whether the broadcaster has taken the
 * channel off the air for its replacement stream.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class Radio {
    private final CmsServer server;

    Radio(CmsServer server) {
        this.server = server;
        server.module("streamradio/datalist", this::channels);
        server.module("streamradio/content", this::programmes);
        server.module("streamradio/control", this::control);
    }

    /** The TV channels (stream) and radio channels (radio), each with the programme on air now. */
    private Object channels(Map<String, String> params) {
        JSONObject radio = server.data("radio");
        JSONObject answer = new JSONObject(true).fluentPut("type", radio.getIntValue("type"));
        for (String kind : new String[]{"stream", "radio"}) {
            JSONArray channels = new JSONArray();
            for (Object each : radio.getJSONArray(kind)) {
                JSONObject channel = new JSONObject(true);
                channel.putAll((JSONObject) each);
                channel.remove("schedule");
                channel.remove("control");
                long now = System.currentTimeMillis() / 1000;
                for (Object programme : day((JSONObject) each, LocalDate.now())) {
                    if (((JSONObject) programme).getLongValue("starttime") <= now && now < ((JSONObject) programme).getLongValue("endtime")) {
                        channel.put("current_name", ((JSONObject) programme).getString("title"));
                    }
                }
                channels.add(channel);
            }
            answer.put(kind, channels);
        }
        return answer;
    }

    private JSONObject channel(String id) throws CmsServer.Failure {
        for (String kind : new String[]{"stream", "radio"}) {
            for (Object each : server.data("radio").getJSONArray(kind)) {
                if (((JSONObject) each).getString("id").equals(id)) {
                    return (JSONObject) each;
                }
            }
        }
        throw new CmsServer.Failure("频道不存在");
    }

    /** The channel's programmes of each day from starttime to endtime (seconds). */
    private Object programmes(Map<String, String> params) throws CmsServer.Failure {
        JSONObject channel = channel(params.get("streamid"));
        long start;
        long end;
        try {
            start = Long.parseLong(params.get("starttime"));
            end = Long.parseLong(params.get("endtime"));
        } catch (NumberFormatException e) {
            throw new CmsServer.Failure("缺少参数 starttime");
        }
        ZoneId zone = ZoneId.systemDefault();
        JSONArray content = new JSONArray();
        for (LocalDate date = LocalDateTime.ofEpochSecond(start, 0, zone.getRules().getOffset(java.time.Instant.ofEpochSecond(start))).toLocalDate();
             date.atStartOfDay(zone).toEpochSecond() <= end; date = date.plusDays(1)) {
            for (Object programme : day(channel, date)) {
                long starttime = ((JSONObject) programme).getLongValue("starttime");
                if (start <= starttime && starttime <= end) {
                    content.add(programme);
                }
            }
        }
        return new JSONObject(true).fluentPut("content", content);
    }

    /**
     * A day's programmes from the channel's schedule: each runs until the next one starts (the
     * last until midnight); one that is over has its recording.
     */
    private static JSONArray day(JSONObject channel, LocalDate date) {
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis() / 1000;
        JSONArray schedule = channel.getJSONArray("schedule");
        JSONArray programmes = new JSONArray();
        for (int i = 0; i < schedule.size(); i++) {
            JSONObject slot = schedule.getJSONObject(i);
            long starttime = date.atTime(LocalTime.parse(slot.getString("time"))).atZone(zone).toEpochSecond();
            long endtime = i + 1 < schedule.size()
                    ? date.atTime(LocalTime.parse(schedule.getJSONObject(i + 1).getString("time"))).atZone(zone).toEpochSecond()
                    : date.plusDays(1).atStartOfDay(zone).toEpochSecond();
            JSONArray video = new JSONArray();
            if (endtime <= now) {
                video.add(new JSONObject(true).fluentPut("url", "${host}/files/playback/" + channel.getString("id") + "/"
                        + date.atTime(LocalTime.parse(slot.getString("time"))).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + ".m3u8"));
            }
            programmes.add(new JSONObject(true).fluentPut("title", slot.getString("title")).fluentPut("starttime", starttime)
                    .fluentPut("endtime", endtime).fluentPut("video", video));
        }
        return programmes;
    }

    /** Whether the channel is under the broadcaster's control now, and its replacement stream. */
    private Object control(Map<String, String> params) throws CmsServer.Failure {
        JSONObject control = channel(params.get("id")).getJSONObject("control");
        return new JSONObject(true).fluentPut("controled", control != null && control.getBooleanValue("controled"))
                .fluentPut("control_url", control == null ? "" : control.getString("control_url"));
    }
}
