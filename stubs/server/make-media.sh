#!/bin/bash
# Makes the stand-in server's test streams (stubs/server/media) with ffmpeg (Debian package ffmpeg):
# a 10-second test pattern with a tone, cut into five 2-second MPEG-TS segments (seg0..seg4.ts) that
# the server lays out as live, archive and VOD HLS playlists, and the same pattern as a small MP4
# (clip.mp4) for ads, trailers and promo videos. The outputs are kept in the repository, so only
# changing them needs ffmpeg.
set -e
cd "$(dirname "$0")/media"
rm -f seg*.ts clip.mp4 seg.m3u8
ffmpeg -hide_banner -loglevel error -f lavfi -i testsrc=size=320x180:rate=25 -f lavfi -i sine=frequency=440:sample_rate=44100 \
  -t 10 -c:v libx264 -profile:v baseline -pix_fmt yuv420p -g 50 -keyint_min 50 -sc_threshold 0 -b:v 150k \
  -c:a aac -b:a 48k -ac 1 -f hls -hls_time 2 -hls_list_size 0 -hls_segment_filename 'seg%d.ts' seg.m3u8
rm -f seg.m3u8
ffmpeg -hide_banner -loglevel error -f lavfi -i testsrc=size=320x180:rate=25 -f lavfi -i sine=frequency=660:sample_rate=44100 \
  -t 5 -c:v libx264 -profile:v baseline -pix_fmt yuv420p -b:v 150k -c:a aac -b:a 48k -ac 1 -movflags +faststart clip.mp4
ls -l
