#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 resolution;
uniform float iTime; // 0 for a sharp picture, 1 for the strongest blur

void main() {
    vec2 pixel = iTime * 4.0 / resolution;
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++)
        for (int y = -2; y <= 2; y++)
            sum += texture2D(u_texture, v_texCoords + vec2(float(x), float(y)) * pixel);
    gl_FragColor = v_color * sum / 25.0;
}
