package com.obrilor.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service replies of the main screens parse, as FSHandler parses them, into the fields the screens read. */
@RunWith(RobolectricTestRunner.class)
public class FSEntityParseTest {

    private static final String OK = "\"retcode\":\"200\",\"retmsg\":\"ok\",";

    private static <T> T parse(String fields, Class<T> type) {
        return JSON.parseObject("{" + OK + fields + "}", type);
    }

    @Test
    public void channelsAndHomeBlocks() {
        FSChannelsEntity channels = parse("\"channels\":[{\"id\":\"101\",\"name\":\"精选\",\"code\":\"recommend\","
                + "\"template\":\"cstill\",\"htemplate\":\"\",\"streamplay\":\"0\",\"icon5\":\"http://i/5.png\","
                + "\"is_common\":\"1\",\"is_drag\":\"0\",\"nav_id\":\"1001\",\"is_audit\":false}]", FSChannelsEntity.class);
        assertTrue(channels.isOK());
        FSChannelsEntity.Channel channel = channels.getChannels().get(0);
        assertEquals("1001", channel.getNavId());
        assertEquals("", channel.getHTemplate());
        assertTrue(channel.is_common());
        assertFalse(channel.is_drag());
        assertTrue(FSBaseEntity.Channel.Template.isValidTemplateV2(channel.getTemplate()));

        FSMediaAlbumEntity home = parse("\"blocks\":[{\"id\":\"12\",\"name\":\"热播\",\"template\":\"still\",\"getmore\":\"1\","
                + "\"channel\":{\"id\":\"103\",\"code\":\"tv\",\"template\":\"cmedia\"},"
                + "\"keywords\":[{\"type\":\"mplay\",\"text\":\"长安\",\"mid\":\"1003\"}],"
                + "\"contents\":[{\"id\":\"c1\",\"mid\":\"1003\",\"name\":\"长安夜话\",\"template\":\"mplay\",\"still\":\"http://i/s.jpg\","
                + "\"isvip\":\"1\",\"isfee\":\"0\",\"vv\":\"2300000\",\"dsp-icon\":\"http://i/d.png\","
                + "\"extend\":{\"channel\":\"103\",\"cp_id\":\"7\",\"schedule\":\"每周五更新\"}}]}]", FSMediaAlbumEntity.class);
        FSBaseEntity.Block block = home.getBlocks().get(0);
        assertEquals("still", block.getTemplate());
        assertEquals("cmedia", block.getChannel().getTemplate());
        assertEquals("1003", block.getKeywords().get(0).getMid());
        FSBaseEntity.Content content = block.getContents().get(0);
        assertEquals(FSBaseEntity.Content.Template.MPLAY, FSBaseEntity.Content.Template.getTemplate(content.getTemplate()));
        assertEquals("1", content.getIsvip());
        assertEquals(2300000L, content.getVv());
        assertEquals("http://i/d.png", content.getDsp_icon());
        assertEquals("7", content.getExtend().getCp_id());
        assertEquals(FSBaseEntity.Content.Template.UNKNOWN, FSBaseEntity.Content.Template.getTemplate(null));
    }

    @Test
    public void mediaProfileAndEpisodes() {
        FSMediaEntity media = parse("\"id\":\"1003\",\"name\":\"长安夜话\",\"director\":\"苏明\",\"update\":\"更新至3集\","
                + "\"isvip\":\"1\",\"isfee\":\"0\",\"isend\":\"0\",\"extend\":{\"schedule\":\"每周五更新\"},"
                + "\"functions\":[{\"code\":\"download\",\"switch\":1}]", FSMediaEntity.class);
        assertTrue(media.isVip());
        assertFalse(media.isFee());
        assertEquals("每周五更新", media.getExtend().getSchedule());
        assertEquals(1, media.getFunctions().get(0).getSwitch());

        FSMediaEpisodeEntity episodes = parse("\"media\":\"1003\",\"name\":\"长安夜话\",\"template\":\"grid\","
                + "\"definition\":[{\"code\":\"dvd\",\"name\":\"高清\"}],\"prevues\":[],"
                + "\"episodes\":[{\"id\":\"100301\",\"num\":\"1\",\"name\":\"第1集\",\"duration\":\"42:00\",\"isvip\":\"1\",\"isnew\":\"0\"}]",
                FSMediaEpisodeEntity.class);
        assertEquals("1003", episodes.getMedia());
        assertEquals("dvd", episodes.getDefinition().get(0).getCode());
        FSMediaEpisodeEntity.Episode episode = episodes.getEpisodes().get(0);
        assertEquals("100301", episode.getId());
        assertEquals("1", episode.getIsvip());
        assertFalse(episode.isPreview());
        assertEquals(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.stateless, episode.getState());
    }

    @Test
    public void searchAndUserInfo() {
        FSSearchMediaV6Entity found = parse("\"total\":1,\"medias\":[{\"id\":\"1003\",\"name\":\"长安夜话\",\"template\":\"mplay\","
                + "\"episode_tops\":[{\"id\":\"100301\",\"num\":\"1\"}],\"sites\":[],"
                + "\"functions\":[{\"code\":\"download\",\"switch\":\"1\"}]}]", FSSearchMediaV6Entity.class);
        FSBaseEntity.MediaV6 media = found.getMedias().get(0);
        assertEquals("100301", media.getEpisode_tops().get(0).getId());
        assertTrue(media.getEpisode_tails().isEmpty());
        assertEquals("1", media.getFunctions().get(0).getSwitch());

        FSUserInfoEntity user = parse("\"code\":\"200\",\"user_id\":\"u1\",\"token\":\"t1\",\"nick_name\":\"小明\","
                + "\"phone\":\"13800000000\",\"icon\":\"http://i/u.png\",\"ibd\":1", FSUserInfoEntity.class);
        assertEquals("小明", user.getNickName());
        assertEquals("http://i/u.png", user.getRealIcon());
        assertEquals(1, user.getIbd());
        assertNull(user.getLoginFrom());

        FSBaseEntity refused = JSON.parseObject("{\"retcode\":\"517\",\"retmsg\":\"forbidden\"}", FSBaseEntity.class);
        assertFalse(refused.isOK());
    }

    @Test
    public void h265DecodeCapabilityConditions() {
        H265DecodeCapabilityEntity capability = parse("\"h265\":\"1\",\"block_limit_count\":3,"
                + "\"condition_list\":[{\"code\":\"sdvd\",\"cpucount\":4,\"hz\":1.8,\"mrmory\":2048}]", H265DecodeCapabilityEntity.class);
        assertEquals(3, capability.getBlock_limit_count());
        H264DecodeConditionENtity condition = capability.getCondition_list().get(0);
        assertEquals("sdvd", condition.getCode());
        assertEquals(4, condition.getCpucount());
        assertEquals(1.8f, condition.getHz(), 0.001f);
        assertEquals(2048L, condition.getMrmory());
    }
}
